/*
 * Reacts to ad lifecycle events from the Mobile Ads library on behalf of an AdManager. A loaded ad
 * makes the manager's adView visible. A failed load logs the manager's message for the error code
 * and sets the view to GONE, so it takes no layout space. Every other event is only logged.
 */
package com.ixnelor.dress.collection.ads;

import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;

class AdLoadListener extends AdListener {

	final AdManager manager;
	
	AdLoadListener(AdManager manager){
		this.manager=manager;
	}
	
	@Override
	public void onAdLoaded() {
		Log.d("Ads","onAdLoaded");
		manager.adView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		Log.d("Ads","onAdFailedToLoad: "+manager.errorMessage(errorCode));
		
		manager.adView.setVisibility(View.GONE);
	}

	@Override
	public void onAdOpened() {
		Log.d("Ads","onAdOpened");
		
	}

	@Override
	public void onAdClosed() {
		Log.d("Ads","onAdClosed");
	}

	@Override
	public void onAdLeftApplication() {
		Log.d("Ads","onAdLeftApplication");
	}

}
