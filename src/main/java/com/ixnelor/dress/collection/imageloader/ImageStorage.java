/*
 * Builds the list that the category grid and pager show from two fields on GlobalClass:
 * flickrImages, a per-category map that outlives this object, and images, the shared list. Both
 * the constructor and save end in fill, which rebuilds images in place. save first stores the
 * Flickr photos found in the given list, so a later fill of that category shows them again.
 */
package com.ixnelor.dress.collection.imageloader;

import android.content.Context;

import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.data.CategoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps each category's Flickr photos for the life of the app and fills GlobalClass.images with
 * the category's list: its ten bundled photos, then its Flickr photos, or one empty entry while it
 * has none (the pager shows a spinner there and asks for more).
 */
public class ImageStorage {

	private final GlobalClass app;

	public ImageStorage(Context context, String category) {
		app = (GlobalClass) context.getApplicationContext();
		fill(category);
	}

	/**
	 * Keeps the Flickr photos among items, bundled and empty entries skipped, as the category's
	 * photos, then fills the list again. items may be GlobalClass.images itself.
	 */
	public void save(String category, List items) {
		// The photos are copied out first because items may be app.images, which fill clears next.
		List<CategoryItem> photos = new ArrayList<CategoryItem>();
		for (Object item : items) {
			String url = ((CategoryItem) item).getUrl();
			// Skips the placeholder and the bundled drawables; saving only ten bundled entries
			// plus the placeholder stores an empty list.
			if (!url.equals("") && !url.startsWith("drawable/")) {
				photos.add((CategoryItem) item);
			}
		}
		app.flickrImages.put(category, photos);
		fill(category);
	}

	// One list object, cleared and refilled: the grid's adapter holds it.
	private void fill(String category) {
		// Bundled photos are drawables named after the category, letters only: "kurtas_3".
		String name = category.replaceAll("[^a-z]", "");
		app.images.clear();
		for (int i = 1; i <= 10; i++) {
			String drawable = "drawable/" + name + "_" + i;
			app.images.add(new CategoryItem(name + "_" + i, "", "", "", category, "", drawable,
					drawable));
		}
		// The map is keyed by the category as given, not by the stripped name.
		List<CategoryItem> photos = app.flickrImages.get(category);
		if (photos == null || photos.isEmpty()) {
			app.images.add(new CategoryItem("", "", "", "", "", "", "", ""));
		} else {
			app.images.addAll(photos);
		}
	}
}
