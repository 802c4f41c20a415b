/*
 * Stand-in for Google Mobile Ads' banner view (not served here). There is no ad server: a request
 * reports "no fill" to the listener, or a loaded ad while fill is set (a test's own call).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	/** Whether requests are answered with an ad; only tests set it. */
	public static boolean fill = false;

	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Loads an ad for the request. */
	public void loadAd(AdRequest request) {
		// The real AdView needs an ad size and ad unit id before loadAd and fetches an ad from the
		// network. Here nothing is needed or fetched: the call only logs under the AdView tag,
		// which tests count, and reports a result.
		Log.d("AdView", "banner requested");
		report(listener);
	}

	/** Nothing to pause: this stand-in shows no ad. */
	public void pause() {
	}

	public void resume() {
	}

	static void report(final AdListener listener) {
		// fill is read when the request is made, not when the callback runs, so a test may change
		// it right after a load.
		final boolean loaded = fill;
		// The result is always posted to the main looper, so the listener hears of it only after
		// the looper runs, never inside loadAd.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}
}
