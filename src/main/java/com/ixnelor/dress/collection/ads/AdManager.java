/*
 * Runs a banner's request cycle on a main-thread Handler and loads one-shot interstitials that
 * report their end to an AdCallback. The constructor attaches a listener to the AdView and makes
 * the first request. After that, every loadAd or resume replaces the pending recall with a fresh
 * one, and pause cancels it. The callback field is read only when an interstitial fails or closes,
 * so setCallback must come before then for the end to be reported.
 */
package com.ixnelor.dress.collection.ads;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Requests the banner of an AdView, loading it again every minute while resumed, and loads and
 * shows interstitials. The callback's onComplete runs once an interstitial is closed or could not
 * load.
 */
public class AdManager {

	/**
	 * Milliseconds, so one minute passes between banner requests.
	 */
	private static final int RECALL_DELAY = 60000;

	final Activity activity;
	final AdView adView;
	private AdCallback callback;
	private final Handler handler = new Handler();
	private final Runnable recallTask = new AdRecallTask(this);

	public AdManager(Activity activity, AdView adView) {
		this.activity = activity;
		this.adView = adView;
		// The listener is attached before the first loadAd so that the first request's outcome
		// reaches it too.
		adView.setAdListener(new AdLoadListener(this));
		loadAd();
	}

	public void setCallback(AdCallback callback) {
		this.callback = callback;
	}

	/**
	 * Requests the banner and posts the next request.
	 */
	public void loadAd() {
		adView.loadAd(new AdRequest.Builder().build());
		scheduleRecall();
	}

	private void scheduleRecall() {
		// Removing first keeps at most one recall pending, however often loadAd or resume run.
		handler.removeCallbacks(recallTask);
		handler.postDelayed(recallTask, RECALL_DELAY);
	}

	public void pause() {
		handler.removeCallbacks(recallTask);
		adView.pause();
	}

	public void resume() {
		adView.resume();
		scheduleRecall();
	}

	/**
	 * Turns an AdRequest error code into log text; a code outside the four known ones keeps its
	 * number, e.g. 7 gives "Unknown error 7".
	 */
	String errorMessage(int errorCode) {
		switch (errorCode) {
		case AdRequest.ERROR_CODE_INTERNAL_ERROR:
			return "Internal error";
		case AdRequest.ERROR_CODE_INVALID_REQUEST:
			return "Invalid request";
		case AdRequest.ERROR_CODE_NETWORK_ERROR:
			return "Network error";
		case AdRequest.ERROR_CODE_NO_FILL:
			return "No fill";
		default:
			return "Unknown error " + errorCode;
		}
	}

	/**
	 * Loads the interstitial of adUnitId; once loaded it is shown if show is true.
	 */
	public void loadInterstitial(String adUnitId, final boolean show) {
		// A new InterstitialAd is made on each call. complete runs only on failure or close, so
		// one loaded with show false never reports.
		final InterstitialAd interstitial = new InterstitialAd(activity);
		interstitial.setAdUnitId(adUnitId);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				if (show) {
					interstitial.show();
				}
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Log.d("Ads", "Interstitial failed: " + errorMessage(errorCode));
				complete();
			}

			@Override
			public void onAdClosed() {
				complete();
			}
		});
		interstitial.loadAd(new AdRequest.Builder().build());
	}

	private void complete() {
		// With no callback set, the end of an interstitial passes unreported.
		if (callback != null) {
			callback.onComplete();
		}
	}
}
