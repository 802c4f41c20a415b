/*
 * Downloads one bitmap off the main thread for an ImageCache. Execution takes the key and the URL
 * as its two parameters. Back on the main thread, and only in LIST mode, it records the bitmap in
 * the owner's LRU cache and bitmap table, refreshes the adapter and starts the next queued
 * request. With no network the result is null and nothing is stored.
 */
package com.ixnelor.dress.collection.imageloader;

import android.graphics.Bitmap;
import android.os.AsyncTask;

class BitmapLoadTask extends AsyncTask{

	final ImageCache owner;
	String key;
	
	BitmapLoadTask(ImageCache owner){
		this.owner=owner;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		Bitmap bitmap=null;
		
		if(owner.isNetworkAvailable()){
			
			key=(String) params[0];
			String url=(String) params[1];
			
			bitmap=ImageDownloader.downloadBitmap(url);
		}
		
		return bitmap;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onBitmapLoaded((Bitmap) result);
	}
	
	public Bitmap getCached(String key){
		return (Bitmap) owner.lruCache.get(key);
	}
	
	protected void onBitmapLoaded(Bitmap result){
		
		// The owner's pending count drops even when the download returned no bitmap.
		owner.pendingCount--;
		
		if(result!=null){
			
			if(owner.mode.equals("LIST")){
				
				cacheIfAbsent(key,result);
				owner.bitmaps.put(key, result);
				owner.adapter.notifyDataSetChanged();
				owner.loadNext();
			}
		}
	}
	
	public void cacheIfAbsent(String key,Bitmap bitmap){
		Bitmap result=getCached(key);
		if(result==null){
			
			owner.lruCache.put(key, bitmap);
		}
	}
	
}
