/*
 * Stand-in for Google Mobile Ads' interstitial (not served here). There is no ad server: a load
 * reports "no fill", or a loaded ad while AdView.fill is set; show() opens and closes it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

	private String adUnitId;
	private AdListener listener;

	/**
	 * The context is ignored here.
	 */
	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an interstitial for the request. */
	public void loadAd(AdRequest request) {
		Log.d("InterstitialAd", "interstitial requested: " + adUnitId);
		AdView.report(listener);
	}

	/**
	 * The real show() displays an ad only once one has loaded. Here both callbacks run at once,
	 * inside show(), whether or not a load succeeded.
	 */
	public void show() {
		Log.d("InterstitialAd", "interstitial shown: " + adUnitId);
		listener.onAdOpened();
		listener.onAdClosed();
	}
}
