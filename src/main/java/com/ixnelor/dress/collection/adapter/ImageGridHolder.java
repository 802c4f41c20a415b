/*
 * Caches a grid cell's ImageView in its view tag for ImageGridAdapter to reuse.
 */
package com.ixnelor.dress.collection.adapter;

import android.widget.ImageView;

class ImageGridHolder {
	final ImageGridAdapter adapter;

	public ImageView image;

	ImageGridHolder(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}
}
