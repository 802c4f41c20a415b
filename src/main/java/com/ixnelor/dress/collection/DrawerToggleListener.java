/*
 * Toggles the navigation drawer of IndexActivity on each click: it opens drawerList when it is
 * closed and closes it otherwise.
 */
package com.ixnelor.dress.collection;

import android.view.View;

class DrawerToggleListener implements View.OnClickListener {
	/**
	 * Reads drawerLayout and drawerList at click time, so setupDrawer must have run first.
	 */
	final IndexActivity activity;

	DrawerToggleListener(IndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (!this.activity.drawerLayout.isDrawerOpen(this.activity.drawerList)) {
			this.activity.drawerLayout.openDrawer(this.activity.drawerList);
			return;
		}
		this.activity.drawerLayout.closeDrawer(this.activity.drawerList);
	}
}
