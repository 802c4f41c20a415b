/*
 * An LRU cache of bitmaps keyed by string. Each entry's size is measured in bytes, so maxSize is a
 * byte budget.
 */
package com.ixnelor.dress.collection.imageloader;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {

	final ImageCache owner;
	
	BitmapLruCache(ImageCache owner,int maxSize){
		
		super(maxSize);
		
		this.owner=owner;
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected int sizeOf(String key, Bitmap value) {
		int bytesInBitmap;
		// getByteCount only exists from API 12, so older devices use row stride times height; for
		// example, a 400-byte row and a height of 50 give 20,000 bytes.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			bytesInBitmap = value.getByteCount();
		} else { 
			bytesInBitmap = value.getRowBytes() * value.getHeight();
		}
		return bytesInBitmap;       
	}

}
