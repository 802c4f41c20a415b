/*
 * Refreshes the app-wide favorites list in GlobalClass from WallpaperDatabase on a background
 * thread. It loads every row, removes rows whose thumbnail or image file is gone (along with any
 * file left over), then loads again so the list holds only what survived. onPostExecute hands off
 * to onWallpapersLoaded, which does nothing here.
 */
package com.ixnelor.dress.collection;

import android.os.AsyncTask;
import android.util.Log;

import com.ixnelor.dress.collection.data.WallpaperDatabase;

import java.io.File;

class LoadWallpapersTask extends AsyncTask<Void, Void, Void> {
	final Splash splash;

	LoadWallpapersTask(Splash splash) {
		this.splash = splash;
	}

	// drops stored wallpapers whose thumbnail or image file is missing
	private void removeIncompleteWallpapers() {
		// The loop reads favorites.size() again on each pass and exits only through the return
		// below.
		for (int i = 0;; i++) {
			if (i >= ((GlobalClass) this.splash.getApplication()).favorites
					.size())
				return;
			int id = ((GlobalClass) this.splash.getApplication()).favorites
					.get(i).getId();
			String thumbnailPath = ((GlobalClass) this.splash
					.getApplication()).favorites.get(i).getThumbnailPath();
			String imagePath = ((GlobalClass) this.splash
					.getApplication()).favorites.get(i).getImagePath();
			File thumbnailFile = new File(thumbnailPath);
			boolean thumbnailExists = thumbnailFile.exists();
			File imageFile = new File(imagePath);
			boolean imageExists = imageFile.exists();
			// If either file is missing, the one that still exists is deleted too, then the
			// database row is removed by id.
			if ((!thumbnailExists) || (!imageExists)) {
				if (thumbnailFile.exists())
					thumbnailFile.delete();
				if (imageFile.exists())
					imageFile.delete();
				WallpaperDatabase db = new WallpaperDatabase(
						this.splash.getApplicationContext());
				db.deleteById(id);
			}
		}
	}

	protected Void loadAllWallpapers(Void[] params) {
		WallpaperDatabase db = new WallpaperDatabase(
				this.splash);
		((GlobalClass) this.splash.getApplication()).favorites.clear();
		Log.d("Reading: ", "Reading all wallpapers..");
		((GlobalClass) this.splash.getApplication()).favorites = db
				.getAll();
		// Pruning walks the first snapshot, and the second getAll picks up the deleted rows.
		removeIncompleteWallpapers();
		((GlobalClass) this.splash.getApplication()).favorites.clear();
		((GlobalClass) this.splash.getApplication()).favorites = db
				.getAll();
		return null;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected void onPostExecute(Void result) {
		// Runs on the UI thread after doInBackground.
		onWallpapersLoaded(result);
	}

	protected void onWallpapersLoaded(Void result) {
	}

	@Override
	protected Void doInBackground(Void[] parameters) {
		return loadAllWallpapers(parameters);
	}
}
