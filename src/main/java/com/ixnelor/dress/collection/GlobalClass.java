package com.ixnelor.dress.collection;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.support.v4.util.LruCache;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixnelor.dress.collection.data.CategoryItem;
import com.ixnelor.dress.collection.data.FavouriteItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Application-wide state shared by the screens: image lists, favorites, current category,
 * typefaces and the bitmap cache.
 */
public class GlobalClass extends Application {
	public List images;
	public List recentImages;
	public List popularImages;
	public List searchResults;
	public List downloadedImages;
	public List wallpaperList;
	public List savedImages;
	public List<FavouriteItem> favorites;
	public ArrayList<Integer> pendingImages;
	/** Each category's Flickr photos, kept by ImageStorage. */
	public HashMap<String, List<CategoryItem>> flickrImages;
	public int pageCount;
	public String categoryName, deviceSize;
	private final String fontFileMedium = "Roboto_Medium.ttf";
	private final String fontFileRegular = "Roboto_Regular.ttf";
	public Typeface typefaceMedium, typefaceRegular;
	public LruCache imageLoader;

	/*
	 * constructor. initilize the data holding variables @param none
	 */
	public GlobalClass() {
		images = new ArrayList();
		recentImages = new ArrayList();
		popularImages = new ArrayList();
		searchResults = new ArrayList();
		downloadedImages = new ArrayList();
		wallpaperList = new ArrayList();
		savedImages = new ArrayList();
		favorites = new ArrayList();
		pendingImages = new ArrayList();
		flickrImages = new HashMap<String, List<CategoryItem>>();
		// Page counting starts at 1.
		pageCount = 1;
	}

	/**
	 * Method for retrieving a Google Analytics tracker for the app's tracking id.
	 * 
	 * @return tracker
	 */
	synchronized public Tracker getTracker() {
		// Builds the tracker for the fixed id on each call. synchronized lets only one caller at a
		// time request it.
		return GoogleAnalytics.getInstance(this).newTracker("UA-00000000-0");
	}

	/**
	 * This method returns image bitmap of lru cache if present
	 * 
	 * @param String
	 *            filename=name to search in lru cache
	 * @return Bitmap result=image bitmap
	 */
	public Bitmap getBitmap(String filename) {
		Bitmap result = null;

		// Requires initImageLoader to have run first, since imageLoader is assigned nowhere else.
		result = (Bitmap) imageLoader.get(filename);

		return result;
	}

	/*
	 * This function intitlize the image bitmap lru memory cache
	 * @parms int cacheSize
	 * @return void
	 */
	public void initImageLoader(int cacheSize) {
		imageLoader = new BitmapLruCache(this, cacheSize);
	}

	public void loadFonts(Context context) {
		// Each call reloads both typefaces from the assets and replaces the previous objects.
		typefaceMedium = Typeface.createFromAsset(context.getAssets(),
				fontFileMedium);
		typefaceRegular = Typeface.createFromAsset(context.getAssets(),
				fontFileRegular);
	}

	/**
	 * This function puts the given bitmap in lru memory cache
	 * 
	 * @param key:
	 *            name of file
	 * @param bitmap:
	 *            bitmap to cache
	 * @return void
	 * 
	 */
	public void cacheBitmap(String key, Bitmap bitmap) {
		// The first bitmap cached under a key is kept; later bitmaps for the same key are ignored.
		if (null == getBitmap(key)) {
			// only put into memory cache if not cached yet
			imageLoader.put(key, bitmap);
		}

	}
}
