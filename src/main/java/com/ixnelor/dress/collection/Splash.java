/*
 * Launch screen. onCreate copies the layout's device label into GlobalClass, loads the shared
 * fonts and applies them, starts LoadWallpapersTask, sizes the app image loader at half the memory
 * class, starts the blink on "tap to enter" and records a screen view. strtActivity leaves for
 * IndexActivity and finishes this screen.
 */
package com.ixnelor.dress.collection;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Splash extends Activity implements Animation.AnimationListener {

	private TextView deviceView;
	private TextView taptoenter;
	private Animation animBlink;
	private ProgressBar progressBar1;
	
	private void sendScreenView(){
		
		Tracker tracker = ((GlobalClass)this.getApplication()).getTracker();
		tracker.setScreenName("Splash Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	
	/**
	 * Reads typefaceMedium and typefaceRegular from GlobalClass, so loadFonts must run first.
	 */
	private void setupFonts() {
		
		TextView nameTextView = (TextView) findViewById(R.id.name);
		TextView tapToEnterText = (TextView) findViewById(R.id.taptoenter);
		
		nameTextView.setTypeface(((GlobalClass) this.getApplication()).typefaceMedium, Typeface.BOLD);
		tapToEnterText.setTypeface(((GlobalClass) this.getApplication()).typefaceRegular);
	}
	
	private void loadWallpapers() {
		new LoadWallpapersTask(this).execute();
	}

	@Override
	public void onAnimationEnd(Animation animation) {

	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.splash);
		taptoenter = (TextView) findViewById(R.id.taptoenter);
		deviceView = (TextView) findViewById(R.id.device);
		((GlobalClass) getApplicationContext()).deviceSize = deviceView.getText().toString();
		
		((GlobalClass) this.getApplication()).loadFonts(this);
		setupFonts();
		
		progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
		// Runs asynchronously and holds this activity until the task finishes.
		loadWallpapers();
		final ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getMemoryClass();

		// memoryClass is in megabytes, and this takes half of it in bytes, e.g. 64 gives
		// 1024*1024*64/2 = 33554432.
		final int cacheSize = 1024 * 1024 * memClass / 2;
		((GlobalClass) getApplication()).initImageLoader(cacheSize);
		animBlink = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.blink);
		// The listener callbacks are empty, so the animation is started only for its look.
		animBlink.setAnimationListener(this);
		taptoenter.startAnimation(animBlink);
		sendScreenView();
	}

	public void strtActivity(View v) {
		startActivity(new Intent(Splash.this, IndexActivity.class));

		// Finishing removes the splash from the back stack, so Back in IndexActivity does not
		// return here.
		finish();
	}
}
