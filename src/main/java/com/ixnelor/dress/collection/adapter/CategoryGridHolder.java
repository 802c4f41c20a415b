/*
 * Caches a grid cell's ImageView in its view tag for CategoryGridAdapter to reuse.
 */
package com.ixnelor.dress.collection.adapter;

import android.widget.ImageView;

class CategoryGridHolder {
	final CategoryGridAdapter adapter;

	public ImageView image;

	CategoryGridHolder(CategoryGridAdapter adapter) {
		this.adapter = adapter;
	}
}
