/*
 * Grid adapter over CategoryItem entries. Each cell first checks a per-adapter LruCache bounded by
 * bitmap bytes and keyed by item id, and on a miss shows whatever the shared static ImageCache
 * returns for the id and url. In local mode, positions below 10 use a drawable whose resource name
 * is the item's url. Each construction puts the shared ImageCache in "LIST" mode and hands it this
 * adapter.
 */
package com.ixnelor.dress.collection.adapter;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.data.CategoryItem;
import com.ixnelor.dress.collection.imageloader.ImageCache;

import java.util.List;

public class ImageGridAdapter extends ArrayAdapter {

	private Context context;
	private List items;
	private boolean remoteImages = false; //Default

	/**
	 * Static, so it is shared by every adapter and created once with the context of the first one.
	 */
	public static ImageCache imageCache;
	
	private android.support.v4.util.LruCache bitmapCache;
	
	public ImageGridAdapter(Context context, List items, boolean remoteImages) {
		super(context, 0, 0, items);
		this.context = context;
		this.items = items;
		this.remoteImages = remoteImages;
		
		if (imageCache == null) {
			imageCache = new ImageCache(context);
		}

		imageCache.setMode("LIST");
		// Called on every construction, so the shared cache is given the newest adapter.
		imageCache.setAdapter(this);
		
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		final int memClass = activityManager.getMemoryClass();
		
		// One eighth of the memory class in bytes, e.g. 64 gives 1024*1024*64/8 = 8388608.
		final int cacheSize = 1024 * 1024 * memClass / 8;

		bitmapCache = new ImageLruCache(this, cacheSize);
	}

	public Bitmap getCachedBitmap(String url) {
		// The key is the item id despite the parameter name, because getView passes getId().
		return (Bitmap) bitmapCache.get(url);
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		ImageGridHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		if (view == null) {
			view = mInflater.inflate(R.layout.category_grid_item, null);
			holder = new ImageGridHolder(this);
			holder.image = (ImageView) view.findViewById(R.id.grid_image);
			
			view.setTag(holder);

		} else {
			holder = (ImageGridHolder) view.getTag();
		}
		
		String id = ((CategoryItem) items.get(position)).getId();
		String url = ((CategoryItem) items.get(position)).getUrl();
		Bitmap bitmap = getCachedBitmap(id);
		
		Log.v("URL", url);
		
		if(remoteImages){
			
			
			if(bitmap == null){
				
				// Remote mode always goes through the cache lookup, with the shared ImageCache as
				// the fallback, whatever the position.
				holder.image.setImageBitmap(imageCache.getBitmap(id, url));
				
			}else{
				holder.image.setImageBitmap(bitmap);
			}
		}else{
			
			// the first ten images are bundled as drawables
			if (position < 10) {
			
				// Here url holds a "type/name" resource name. getIdentifier with a null type
				// resolves it in the app package and returns 0 when nothing matches.
				int resourceId = context.getResources().getIdentifier(url, null,
						context.getPackageName());

				holder.image.setImageResource(resourceId);
				
			} else {
				
				if(bitmap == null){
					holder.image.setImageBitmap(imageCache.getBitmap(id, url));
				}else{
					holder.image.setImageBitmap(bitmap);
				}
			}
		}
		
		return view;
	}
}
