/*
 * Stand-in for Google Mobile Ads' ad request builder (not served here): a() builds the request.
 */
package com.google.android.gms.ads;

public class d_2 {

	public d_2 a() {
		return this;
	}
}
