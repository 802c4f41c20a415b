/*
 * An LruCache sized by the bitmap memory of its entries, so the maxSize that ImageGridAdapter
 * passes is in bytes. Keys must be Strings and values Bitmaps, or sizeOf throws
 * ClassCastException.
 */
package com.ixnelor.dress.collection.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;

class ImageLruCache extends android.support.v4.util.LruCache {

	final ImageGridAdapter adapter;

	ImageLruCache(ImageGridAdapter adapter, int maxSize) {
		super(maxSize);
		this.adapter = adapter;
	}

	@SuppressLint("NewApi")
	protected int bitmapSize(String key, Bitmap bitmap) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
			return bitmap.getByteCount();
		}
		return bitmap.getRowBytes() * bitmap.getHeight();
	}

	@Override
	protected int sizeOf(Object key, Object value) {
		return bitmapSize((String) key, (Bitmap) value);
	}
}
