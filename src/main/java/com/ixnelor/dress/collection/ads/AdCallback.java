/*
 * Declares a single no-argument completion hook, onComplete, for callers to implement.
 */
package com.ixnelor.dress.collection.ads;

public interface AdCallback {

	void onComplete();
		
}
