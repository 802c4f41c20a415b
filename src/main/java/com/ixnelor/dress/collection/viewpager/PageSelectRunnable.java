/*
 * When run, asks the screen's ad manager to load its interstitial ad, passing true.
 */
package com.ixnelor.dress.collection.viewpager;

class PageSelectRunnable implements Runnable {
	
	final SetWallpaper wallpaper;
	
	PageSelectRunnable(SetWallpaper wallpaper)
	{
		this.wallpaper = wallpaper;
	}
	
	@Override
	public void run() {
		wallpaper.adManager.loadInterstitial(wallpaper.interstitialAdId, true);					
	}

}
