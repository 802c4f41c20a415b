/*
 * Cached child views of one drawer row: the row and title text, the icon, and the separator,
 * header and content containers that DrawerMenuAdapter shows or hides by position.
 */
package com.ixnelor.dress.collection.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class DrawerViewHolder {
	final DrawerMenuAdapter adapter;

	TextView rowText;
	TextView titleText;
	ImageView icon;
	RelativeLayout separatorLine;
	RelativeLayout headerLayout;
	RelativeLayout contentLayout;

	DrawerViewHolder(DrawerMenuAdapter adapter) {
		this.adapter = adapter;
	}
}
