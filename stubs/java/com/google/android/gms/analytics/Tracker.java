/*
 * Stand-in for Google Analytics' tracker (not served here): setScreenName sets the screen, send
 * sends a hit, which this stand-in logs with its screen instead.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		// Nothing is sent. The hit is only written to the log at info level under the Analytics
		// tag as "trackingId type: screenName", which tests match on.
		Log.i("Analytics", trackingId + " " + hit.get("type") + ": " + screenName);
	}
}
