/*
 * Stand-in for Google Analytics' tracker (not served here): a(screenName) sets the screen, a(hit)
 * sends a hit, which this stand-in logs with its screen instead.
 */
package com.google.android.gms.a;

import android.util.Log;

import java.util.Map;

public class f {

	private final String trackingId;
	private String screenName;

	f(String trackingId) {
		this.trackingId = trackingId;
	}

	public void a(String screenName) {
		this.screenName = screenName;
	}

	public void a(Map<String, String> hit) {
		Log.i("Analytics", trackingId + " " + hit.get("type") + ": " + screenName);
	}
}
