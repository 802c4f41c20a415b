/*
 * Shows wallpapers full screen in a swipeable pager, drawing them either from the application's
 * favorites list or from its current category's images, depending on the intent's
 * "DATA_IDENTIFIER". onCreate reads the start position, data identifier and category name from the
 * intent, then builds the pager, sets up ads, attaches a page listener and jumps to that position.
 * Ads run on a Handler timer that posts a PageSelectRunnable after 10, 35 and then 70 seconds;
 * each onComplete callback moves to the next step, onPause cancels the timer and onResume posts it
 * again. Leaving favorites with back deletes every pending favorite whose flag was cleared.
 */
package com.ixnelor.dress.collection.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixnelor.dress.collection.FavoriteWalpapers;
import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.ads.AdCallback;
import com.ixnelor.dress.collection.ads.AdManager;
import com.ixnelor.dress.collection.data.WallpaperDatabase;
import com.ixnelor.dress.collection.imageloader.FlickrFetcher;
import com.ixnelor.dress.collection.imageloader.ImageStorage;
import com.ixnelor.dress.collection.imageloader.ListCallback;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@SuppressLint("ShowToast")
public class SetWallpaper extends FragmentActivity implements AdCallback, ListCallback {

    /**
     * Which timed ad step is next: 1 to 3 still post the runnable, and any value above 3 stops the
     * timer.
     */
    int adStep;
    protected WallpaperPagerAdapter adapter;
    String dataIdentifier;
    private int position = 0;
    protected ViewPager pager;
    AdView adView;
    AdManager adManager;
    String interstitialAdId;
    int adDelay;
    /**
     * Delays in milliseconds for ad steps 1, 2 and 3, handed to Handler.postDelayed.
     */
    private final int firstAdDelay = 10000, secondAdDelay = 35000, thirdAdDelay = 70000;
    Handler handler;
    Runnable adRunnable;
    /**
     * Set in onCreate and cleared in onDestroy only while it still refers to this instance.
     */
    public static Activity activity;
    String categoryName;
    TextView titleView;



    /**
     * The fetch is keyed by the application's category name and the current position, and results
     * come back through onLoaded because this activity is the listener.
     */
    final void loadImages(String category) {

        FlickrFetcher fetcher = new FlickrFetcher();
        fetcher.setListener(this);
        fetcher.fetch(this, (((GlobalClass) getApplication()).categoryName), position);

    }

    private void trackScreen() {
        Tracker t = ((GlobalClass) getApplication()).getTracker();
        t.setScreenName("View Pager Screen");
        t.send(new HitBuilders.ScreenViewBuilder().build());
    }

    private void setupViewPager() {
        titleView = (TextView) findViewById(R.id.cat_title);
        if(dataIdentifier.equals("favorite")){
            titleView.setText(categoryName.toUpperCase(Locale.US));
        }else {
            titleView.setText(((GlobalClass) getApplication()).categoryName.toUpperCase(Locale.US));
        }
        pager = (ViewPager) findViewById(R.id.pager);
        // The adapter's hasMore flag is true only when the images list holds more than 11 entries,
        // e.g. 12 gives true and 11 gives false; the check reads images even in favorites mode.
        if (((GlobalClass)getApplication()).images.size() > 11) {
            adapter = new WallpaperPagerAdapter(getSupportFragmentManager(), this, position, dataIdentifier, true);
        } else {
            adapter = new WallpaperPagerAdapter(getSupportFragmentManager(), this, position, dataIdentifier, false);

        }

        pager.setAdapter(adapter);
    }

    /**
     * Must run before onResume calls scheduleAdTimer, because the handler and runnable are created
     * here; the banner stays hidden and the schedule starts at step 1 with the 10 second delay.
     */
    private void setupAds() {
        adView = (AdView) findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
        adStep = 1;
        adDelay = firstAdDelay;
        adManager = new AdManager(this, adView);
        adManager.setCallback(this);
        interstitialAdId = getResources().getString(R.string.admob_interestital);
        handler = new Handler();
        adRunnable = new PageSelectRunnable(this);
    }


    /**
     * Removing any pending post before posting again means repeated calls, such as one per
     * onResume, leave at most one run queued.
     */
    private void scheduleAdTimer() {

        if (adStep <= 3) {
            handler.removeCallbacks(adRunnable);
            handler.postDelayed(adRunnable, adDelay);
        } else {
            handler.removeCallbacks(adRunnable);
        }

    }

    /**
     * Step 1 becomes 2 and posts after 35 s, step 2 becomes 3 and posts after 70 s, and any later
     * call only cancels; once adStep exceeds 3, scheduleAdTimer no longer posts.
     */
    @Override
    public void onComplete() {

        if (adStep == 1) {
            adStep++;
            adDelay = secondAdDelay;

            scheduleAdTimer();
        } else if (adStep == 2) {
            adStep++;
            adDelay = thirdAdDelay;
            scheduleAdTimer();

        } else {
            adStep++;

            handler.removeCallbacks(adRunnable);


        }
    }


    /**
     * The fetched list is saved under the category name, and with more than 11 images the pager
     * gets a new adapter and moves to page 10.
     */
    @Override
    public void onLoaded(List images) {
        ImageStorage storage = new ImageStorage(this,
                ((GlobalClass) getApplication()).categoryName);
        storage.save(((GlobalClass) getApplication()).categoryName, images);

        if (images.size() > 11) {
            adapter = new WallpaperPagerAdapter(getSupportFragmentManager(), this, 11, dataIdentifier, true);
            pager.setAdapter(adapter);
            pager.setCurrentItem(10);
        }

    }

    /**
     * True only when an active network exists and reports itself both connected and available.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected()
                && activeNetwork.isAvailable();
    }

    /**
     * In favorites mode, pending indexes are sorted and walked from the highest down, so removing
     * one entry never shifts an index still to be visited; with pending [2, 5], 5 is removed
     * before 2.
     */
    @Override
    public void onBackPressed() {

        if (dataIdentifier.equals("favorite")) {
            // Remove items whose status is 0 (highest index first) from disk, database and list
            Collections.sort(((GlobalClass) getApplication()).pendingImages);
            for (int i = ((GlobalClass) getApplication()).pendingImages.size() - 1; i >= 0; i--) {

                // A favourite flag of 0 marks an entry the user unfavourited while viewing it.
                if ((((GlobalClass) getApplicationContext()).favorites
                        .get(((GlobalClass) getApplication()).pendingImages.get(i)).getFavourite()) == 0) {

                    int imgId = ((GlobalClass) getApplication()).favorites
                            .get(((GlobalClass) getApplication()).pendingImages.get(i)).getId();

                    String imgFileName = ((GlobalClass) getApplication()).favorites
                            .get(((GlobalClass) getApplication()).pendingImages.get(i)).getImagePath();

                    String imgThumbName = ((GlobalClass) getApplication()).favorites
                            .get(((GlobalClass) getApplication()).pendingImages.get(i)).getThumbnailPath();

                    // Image and thumbnail files are deleted only when present, so missing files do
                    // not stop the database and list removal.
                    File imgFile = new File(imgFileName);
                    if (imgFile.exists()) {
                        imgFile.delete();
                    }
                    File thumbFile = new File(imgThumbName);
                    if (thumbFile.exists()) {
                        thumbFile.delete();
                    }
                    new WallpaperDatabase(getApplicationContext()).deleteById(imgId);
                    ((GlobalClass) getApplication()).favorites.remove(((GlobalClass) getApplication()).pendingImages.get(i).intValue());
                }
            }

            ((GlobalClass) getApplication()).pendingImages.clear();

            // The favorites screen is started again and this one finished.
            Intent intent = new Intent(SetWallpaper.this, FavoriteWalpapers.class);
            startActivity(intent);
            SetWallpaper.this.finish();

        }

        // Reached in both modes, after the favorites cleanup when it ran.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.set_wallpaper);

        activity = this;

        // Without a "POSITION" extra the pager opens at page 0.
        position = getIntent().getIntExtra("POSITION", 0);
        dataIdentifier = getIntent().getStringExtra("DATA_IDENTIFIER");
        categoryName = getIntent().getStringExtra("CATEGORY_NAME");

        // setupViewPager assigns pager, so it must come before the listener and setCurrentItem
        // below.
        setupViewPager();

        setupAds();

        pager.setOnPageChangeListener(new PageChangeListener(this));

        pager.setCurrentItem(position, true);

        trackScreen();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // A pending ad post is dropped while paused; onResume posts it again with the full current
        // delay, not the time that was left.
        handler.removeCallbacks(adRunnable);
        adManager.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        adManager.resume();
        scheduleAdTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finished screen is not kept alive by the static field.
        if (activity == this) {
            activity = null;
        }
    }

}
