/*
 * Full-screen activity that shows the static WallpaperFragment.currentBitmap in a ZoomImageView
 * with zoom capped at 4x, then records a screen view. The bitmap must be set before this activity
 * starts.
 */
package com.ixnelor.dress.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixnelor.dress.collection.imageloader.ZoomImageView;
import com.ixnelor.dress.collection.viewpager.WallpaperFragment;

public class PinchToZoom extends Activity {

	private void sendScreenView(){
		
		Tracker tracker = ((GlobalClass)this.getApplication()).getTracker();
		tracker.setScreenName("Image Zoom Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		final ZoomImageView image = new ZoomImageView(this);
		image.setImageBitmap(WallpaperFragment.currentBitmap);
		image.setMaxZoom(4f);
		setContentView(image);
		sendScreenView();
		
	}
	

}
