/*
 * Keeps bitmaps in an LruCache that measures each entry by the bytes of pixel memory it holds, so
 * maxSize is a byte budget and not an entry count.
 */
package com.ixnelor.dress.collection;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache {
	final GlobalClass app;

	BitmapLruCache(GlobalClass app, int maxSize) {
		super(maxSize);
		this.app = app;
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
