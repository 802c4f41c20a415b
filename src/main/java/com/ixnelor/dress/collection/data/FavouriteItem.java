package com.ixnelor.dress.collection.data;

/**
 * One row of table walpapers: a favourite kept on disk. The name is the one it was saved under,
 * the category title.
 */
public class FavouriteItem {

	private int id;
	private String imageName;
	private String fullImagePath;
	private String thumbPath;
	private int favorite;
	private String favId;

	public FavouriteItem(int id, String imageName, String fullImagePath, String thumbPath,
			int favorite, String favId) {
		this(imageName, fullImagePath, thumbPath, favorite, favId);
		this.id = id;
	}

	/**
	 * A favourite not stored yet; WallpaperDatabase.save gives it its row id.
	 */
	public FavouriteItem(String imageName, String fullImagePath, String thumbPath, int favorite,
			String favId) {
		this.imageName = imageName;
		this.fullImagePath = fullImagePath;
		this.thumbPath = thumbPath;
		this.favorite = favorite;
		this.favId = favId;
	}

	public int getId() {
		return id;
	}

	void setId(int id) {
		this.id = id;
	}

	public String getImageName() {
		return imageName;
	}

	public String getTitle() {
		return imageName;
	}

	public String getCategoryName() {
		return imageName;
	}

	public String getFullImagePath() {
		return fullImagePath;
	}

	public String getImagePath() {
		return fullImagePath;
	}

	public String getFilePath() {
		return fullImagePath;
	}

	public String getThumbPath() {
		return thumbPath;
	}

	public String getThumbnailPath() {
		return thumbPath;
	}

	/**
	 * 1 while kept as a favourite, 0 once unmarked on the favourites pager.
	 */
	public int getFavorite() {
		return favorite;
	}

	public int getFavourite() {
		return favorite;
	}

	public int getStatus() {
		return favorite;
	}

	public void setFavourite(int favorite) {
		this.favorite = favorite;
	}

	public String getFavId() {
		return favId;
	}

	public String getKey() {
		return favId;
	}
}
