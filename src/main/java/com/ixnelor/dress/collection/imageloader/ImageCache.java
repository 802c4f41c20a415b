/*
 * Hands bitmaps to a list adapter by key and starts background downloads for keys it has not seen.
 * getBitmap returns a bitmap it already holds, or returns null after starting a BitmapLoadTask or
 * queuing a PendingRequest. Each finished task stores its bitmap in bitmaps and lruCache, notifies
 * the adapter and calls loadNext to pop a queued request. The requested table lets each key start
 * at most one load until clear or setAdapter resets it.
 */
package com.ixnelor.dress.collection.imageloader;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.util.LruCache;
import android.widget.BaseAdapter;

import java.util.Hashtable;
import java.util.Stack;

public class ImageCache {
	LruCache lruCache;
	Hashtable bitmaps;
	BaseAdapter adapter;
	Hashtable requested;
	int pendingCount=0;
	String mode;
	Context context;
	/**
	 * queue is a Stack, so the most recently queued request is loaded first.
	 */
	Stack queue;
	
	
	public ImageCache(Context context){
		
		this.context=context;
		
		bitmaps=new Hashtable();
		requested=new Hashtable();
		queue=new Stack();
		
		// Cache budget is one eighth of the app's memory class
		ActivityManager manager=(ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		int memclass=manager.getMemoryClass();
		// For example, a memory class of 64 gives 64 MiB and a budget of 8 MiB (8,388,608 bytes).
		int maxmemory=1024*1024*memclass;
		int maxCacheSize=maxmemory/8;
		
		lruCache=new BitmapLruCache(this,maxCacheSize);
	}
	
		
	public Bitmap getBitmap(String key,String url){
		
		Bitmap bitmap=(Bitmap) bitmaps.get(key);
		
		if(bitmap==null){
			
			if(!requested.containsKey(key)){
				
				requested.put(key, "");
				
				// At most 15 downloads run at once; the rest wait in the queue
				if(pendingCount>=15){
					
					PendingRequest pendingRequest=new PendingRequest(this,key,url);
					queue.push(pendingRequest);
					
				}else{
					pendingCount++;
					BitmapLoadTask loadTask=new BitmapLoadTask(this);
					loadTask.execute(key,url);	
				}							
				
			}	
			
			return null;
			
		}else{
			
			return bitmap;
			
		}
		
	}
	
	public void clear(){		
		requested.clear();
		// Tasks already running are not cancelled; they still finish and decrement pendingCount.
		pendingCount=0;
		queue.clear();
	}
	
	public void setAdapter(BaseAdapter adapter){
		this.adapter=adapter;
		clear();
	}
	
	public void setMode(String mode){
		this.mode=mode;
	}
	
	public void loadNext(){
		if(!queue.isEmpty()){
			PendingRequest pendingRequest=(PendingRequest) queue.pop();
			BitmapLoadTask loadTask=new BitmapLoadTask(this);
			loadTask.execute(pendingRequest.key,pendingRequest.url);	
		}
	}
	
	public boolean isNetworkAvailable(){
		ConnectivityManager connectivityManager
              = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null 
				&& activeNetworkInfo.isConnected()
				&& activeNetworkInfo.isAvailable();
    
	}
	
}
