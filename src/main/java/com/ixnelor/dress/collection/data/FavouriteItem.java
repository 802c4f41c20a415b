/*
 * Carries a favourite between WallpaperDatabase, GlobalClass.favorites and the favourites screens.
 * The five-argument constructor makes an unsaved item whose id stays 0 until the database sets it,
 * while the six-argument one takes a known id. The favourite flag is the one field callers outside
 * the package may change afterwards, and the key names the item's files.
 */
package com.ixnelor.dress.collection.data;

/**
 * One row of table walpapers: a favourite kept on disk. The title is the one it was saved under,
 * the category title.
 */
public class FavouriteItem {

	private int id;
	private String title;
	private String imagePath;
	private String thumbnailPath;
	private int favourite;
	private String key;

	public FavouriteItem(int id, String title, String imagePath, String thumbnailPath,
			int favourite, String key) {
		// Delegates first and then sets the id, so both constructors fill the other fields the
		// same way.
		this(title, imagePath, thumbnailPath, favourite, key);
		this.id = id;
	}

	/**
	 * A favourite not stored yet; WallpaperDatabase.save gives it its row id.
	 */
	public FavouriteItem(String title, String imagePath, String thumbnailPath, int favourite,
			String key) {
		this.title = title;
		this.imagePath = imagePath;
		this.thumbnailPath = thumbnailPath;
		this.favourite = favourite;
		this.key = key;
	}

	public int getId() {
		return id;
	}

	/**
	 * Package-private, so only classes in the data package, such as WallpaperDatabase, can assign
	 * the row id.
	 */
	void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * 1 while kept as a favourite, 0 once unmarked on the favourites pager.
	 */
	public int getFavourite() {
		return favourite;
	}

	public void setFavourite(int favourite) {
		this.favourite = favourite;
	}

	public String getKey() {
		return key;
	}
}
