package com.ixnelor.dress.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.google.android.gms.a.c;
import com.google.android.gms.a.f;
import com.ixnelor.dress.collection.imageloader.ZoomImageView;
import com.ixnelor.dress.collection.viewpager.WallpaperFragment;

/**
 * Full-screen zoom view of the bitmap held in the static WallpaperFragment.currentBitmap. That
 * field must be set before this activity starts.
 */
public class PinchToZoom extends Activity {

	private void sendScreenView(){
		
		f tracker = ((GlobalClass)this.getApplication()).getTracker();
		tracker.a("Image Zoom Screen");
		tracker.a(new c().a());
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		final ZoomImageView image = new ZoomImageView(this);
		image.setImageBitmap(WallpaperFragment.currentBitmap);
		// Zoom is limited to 4 times the fitted size.
		image.setMaxZoom(4f);
		setContentView(image);
		sendScreenView();
		
	}
	

}
