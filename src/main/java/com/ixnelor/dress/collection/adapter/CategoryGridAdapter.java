/*
 * Grid adapter over FavouriteItem entries. It shows each thumbnail decoded from disk through a
 * recycled cell found via CategoryGridHolder. On every getView it decodes both the thumbnail and
 * the full image. If either fails, it deletes both files and the database row, blanks the cell and
 * removes the entry from the list after the current layout pass, so the list given to the
 * constructor is changed in place.
 */
package com.ixnelor.dress.collection.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.data.FavouriteItem;
import com.ixnelor.dress.collection.data.WallpaperDatabase;

import java.io.File;
import java.util.List;

public class CategoryGridAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds FavouriteItem objects and is shared with the caller, so entries removed here also
	 * leave the caller's list.
	 */
	private List items;

	public CategoryGridAdapter(Context context, List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {

		CategoryGridHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null) {
			view = mInflater.inflate(R.layout.category_grid_item, null);

			holder = new CategoryGridHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.grid_image);
			view.setTag(holder);

		} else {

			holder = (CategoryGridHolder) view.getTag();

		}
		
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// ARGB_8888 uses 4 bytes per pixel.
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;
		
		Bitmap thumbBitmap = BitmapFactory.decodeFile(((FavouriteItem) items.get(position)).getThumbnailPath(), options);
		// The full image is decoded only to check that it is readable. Only the thumbnail is
		// displayed.
		Bitmap fullBitmap = BitmapFactory.decodeFile(((FavouriteItem) items.get(position)).getImagePath(), options);
		
		if(thumbBitmap != null && fullBitmap != null){
			holder.image.setImageBitmap(thumbBitmap);
		}else{
			// a file is missing or unreadable: drop both files and the stored entry
			int currentId = ((FavouriteItem) items.get(position)).getId();
			String fullPath = ((FavouriteItem) items.get(position)).getImagePath();
			File imageFile = new File(fullPath);
			if (imageFile.exists()) {
				imageFile.delete();
			}

			File thumbFile = new File(((FavouriteItem) items.get(position)).getThumbnailPath());
			if (thumbFile.exists()) {
				thumbFile.delete();
			}

			WallpaperDatabase db = new WallpaperDatabase(context);
			db.deleteById(currentId);

			// The cell may be recycled from another favourite, and the entry leaves the list once
			// this layout pass, which still counts it, is over.
			holder.image.setImageDrawable(null);
			// The object is captured rather than the index, because by the time the Runnable runs,
			// position may point to another entry.
			final Object item = items.get(position);
			parent.post(new Runnable() {
				public void run() {
					items.remove(item);
					notifyDataSetChanged();
				}
			});
		}
		
		
		return view;
	}
}
