/*
 * Holds one grid and pager entry as an id plus two image addresses; ImageStorage builds bundled
 * and empty entries with it and tells them apart by getUrl.
 */
package com.ixnelor.dress.collection.data;

/**
 * One photo of a category: a Flickr pool photo, or a bundled one whose thumbnail and full image
 * are both its drawable's "drawable/name". Owner, secret, server and farm are
 * part of the URLs.
 */
public class CategoryItem {

	private String id;
	private String thumbUrl;
	private String fullUrl;

	/**
	 * Only id and the two URLs are kept; owner, secret, server, title and farm are accepted and
	 * dropped.
	 */
	public CategoryItem(String id, String owner, String secret, String server, String title,
			String farm, String thumbUrl, String fullUrl) {
		this.id = id;
		this.thumbUrl = thumbUrl;
		this.fullUrl = fullUrl;
	}

	/**
	 * The photo id: cache key, Flickr photo_id and part of saved file names.
	 */
	public String getId() {
		return id;
	}

	/**
	 * The thumbnail: the _q.jpg URL, or "drawable/name" for a bundled photo.
	 */
	public String getUrl() {
		return thumbUrl;
	}

	/**
	 * The full image: the URL without a size suffix, or "drawable/name" for a bundled photo.
	 */
	public String getResourcePath() {
		return fullUrl;
	}
}
