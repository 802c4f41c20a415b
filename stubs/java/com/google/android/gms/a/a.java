/*
 * Stand-in for Google Analytics (not served here): a(context) gives the instance, a(trackingId)
 * its tracker.
 */
package com.google.android.gms.a;

import android.content.Context;

public class a {

	private static a instance;

	public static synchronized a a(Context context) {
		if (instance == null) {
			instance = new a();
		}
		return instance;
	}

	public f a(String trackingId) {
		return new f(trackingId);
	}
}
