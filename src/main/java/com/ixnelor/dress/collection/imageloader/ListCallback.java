/*
 * Receives the list of category items once a Flickr fetch finishes.
 */
package com.ixnelor.dress.collection.imageloader;

import com.ixnelor.dress.collection.data.CategoryItem;

import java.util.List;

public interface ListCallback {

	public void onLoaded(List<CategoryItem> items);
	
}
