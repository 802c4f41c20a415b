/*
 * A Runnable that, when run, logs and asks its AdManager to load an ad again.
 */
package com.ixnelor.dress.collection.ads;

import android.util.Log;

class AdRecallTask implements Runnable {

	final AdManager manager;
	
	AdRecallTask(AdManager manager){
		this.manager=manager;
	}
	
	@Override
	public void run() {
		Log.v("Ads","Recall");
		
		manager.loadAd();
		
	}

}
