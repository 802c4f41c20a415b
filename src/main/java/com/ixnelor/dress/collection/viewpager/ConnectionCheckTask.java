/*
 * Runs a network check off the UI thread for a WallpaperFragment and drives that fragment's error
 * panel. onPreExecute shows the panel with its spinner, doInBackground asks the fragment whether a
 * network is up, and onPostExecute either slides the panel away or shows a retry message with the
 * warning icon.
 */
package com.ixnelor.dress.collection.viewpager;

import android.os.AsyncTask;
import android.view.View;

public class ConnectionCheckTask extends AsyncTask {
	final WallpaperFragment fragment;

	public ConnectionCheckTask(WallpaperFragment fragment) {
		this.fragment = fragment;
	}

	protected Boolean runNetworkCheck(String... urls) {
		return fragment.isNetworkAvailable();
	}

	// onPostExecute displays the results of the AsyncTask.
	protected void showConnectionResult(Boolean available) {
			// Only the slide-up animation starts here; the fragment's onAnimationEnd hides the
			// panel, and only when the animation lasts exactly 500 ms.
			if (available) {
				fragment.errorPanel.startAnimation(fragment.slideUpAnim);
			} else {
				fragment.errorPanel.setVisibility(View.VISIBLE);
				fragment.errorBar.setVisibility(View.GONE);
				fragment.warningIcon.setVisibility(View.VISIBLE);
				fragment.errorText
						.setText("Internet Connection Error. Tap to Retry");

			}

	
	}

	@Override
	protected Object doInBackground(Object... uri) {
		return runNetworkCheck((String[]) uri);

	}

	@Override
	protected void onPostExecute(Object result) {
		showConnectionResult((Boolean) result);
	}

	@Override
	protected void onPreExecute() {
		fragment.errorPanel.setVisibility(View.VISIBLE);
		fragment.errorPanel.bringToFront();
		fragment.errorBar.setVisibility(View.VISIBLE);
		fragment.warningIcon.setVisibility(View.GONE);
	}
}
