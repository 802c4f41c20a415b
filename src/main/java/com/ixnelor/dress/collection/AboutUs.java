/*
 * Shows the about screen: it sets the layout, requests a banner ad, loads the two shared typefaces
 * into the GlobalClass application and applies them to four text views, then sends a screen view
 * to Analytics.
 */
package com.ixnelor.dress.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class AboutUs extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// loadAd and applyFonts look their views up by id, so both must run after setContentView
		// or findViewById returns null.
		loadAd();
		((GlobalClass) getApplication()).loadFonts(this);
		// Must follow loadFonts, since applyFonts reads typefaceMedium and typefaceRegular from
		// the application object, and those fields stay null until loadFonts has run.
		applyFonts();
		trackScreen();

	}

	private void trackScreen() {
		// Get tracker.
		Tracker t = ((GlobalClass) getApplication()).getTracker();
		// Set screen name.
		t.setScreenName("About Us Screen");

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());

	}

	private void applyFonts() {
		TextView content = (TextView) findViewById(R.id.txt_about);
		TextView header = (TextView) findViewById(R.id.name_app);
		TextView version = (TextView) findViewById(R.id.version);
		TextView credit = (TextView) findViewById(R.id.brand);

		// The title and body text use the medium weight, while the version and credit lines use
		// the regular one.
		content.setTypeface(((GlobalClass) getApplication()).typefaceMedium);
		header.setTypeface(((GlobalClass) getApplication()).typefaceMedium);
		version.setTypeface(((GlobalClass) getApplication()).typefaceRegular);
		credit.setTypeface(((GlobalClass) getApplication()).typefaceRegular);

	}

	/*
	 * Click handler of the advertisement image; it does nothing.
	 * 
	 * @param View view: The button clicked to initiate action
	 * 
	 * @return void
	 */
	public void onClickAdImage(View view) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void loadAd() {
		// Requesting ad
		AdView mAdview = (AdView) findViewById(R.id.adView);
		mAdview.loadAd(new AdRequest.Builder().build());

	}

}
