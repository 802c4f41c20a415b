/*
 * Builds a Flickr group-pool query for a named clothing category and starts a FlickrFetchTask. The
 * task fills items and reports them through the ListCallback set by setListener. The loading flag,
 * which the task sets and clears, stops fetch from starting a second task while one runs. The
 * fields are package-private because the task reads and writes them directly.
 */
package com.ixnelor.dress.collection.imageloader;

import android.content.Context;

import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.data.CategoryItem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;

public class FlickrFetcher{
	
	HttpGet request; 
	List<CategoryItem> items;
	String thumbUrl="";
	String fullUrl="";
	ListCallback listener;
	boolean loading=false;
	GlobalClass app;
	
	public FlickrFetcher(){
		items=new ArrayList();
	}
	
	/**
	 * Only six exact lowercase category names are recognised. Any other name leaves request as it
	 * was, which is null on first use. Each query asks for up to 500 photos as JSON with no
	 * callback wrapper.
	 */
	private void buildRequest(String category){
		if(category.equals("dresses & skirts")){
			request=new HttpGet(restUrl()+"?method=flickr.groups.pools.getPhotos&api_key=YOUR_FLICKR_API_KEY&group_id=2827023%40N20&per_page=500&format=json&nojsoncallback=1");			
		}else if(category.equals("kurtas")){
			request=new HttpGet(restUrl()+"?method=flickr.groups.pools.getPhotos&api_key=YOUR_FLICKR_API_KEY&group_id=2895366%40N22&per_page=500&format=json&nojsoncallback=1");			
		}else if(category.equals("kurtis")){
			request=new HttpGet(restUrl()+"?method=flickr.groups.pools.getPhotos&api_key=YOUR_FLICKR_API_KEY&group_id=2879363%40N22&per_page=500&format=json&nojsoncallback=1");			
		}else if(category.equals("lawn dresses")){
			request=new HttpGet(restUrl()+"?method=flickr.groups.pools.getPhotos&api_key=YOUR_FLICKR_API_KEY&group_id=2827108%40N24&per_page=500&format=json&nojsoncallback=1");			
		}else if(category.equals("party dresses")){
			request=new HttpGet(restUrl()+"?method=flickr.groups.pools.getPhotos&api_key=YOUR_FLICKR_API_KEY&group_id=2831354%40N24&per_page=500&format=json&nojsoncallback=1");			
		}else if(category.equals("shalwar kameez")){
			request=new HttpGet(restUrl()+"?method=flickr.groups.pools.getPhotos&api_key=YOUR_FLICKR_API_KEY&group_id=2856801%40N23&per_page=500&format=json&nojsoncallback=1");			
		}	
	}
	
	public void fetch(Context context,String category,int per_page){
		
		// The context's application must be a GlobalClass, or this cast throws ClassCastException.
		app=(GlobalClass) context.getApplicationContext();
		
		if(loading==false){
			buildRequest(category);
			FlickrFetchTask task=new FlickrFetchTask(this,context);
			task.execute(new Void[0]);
		}
	}
	
	
	
	/**
	 * Flickr's REST endpoint: the system property flickr.api, or Flickr's own address.
	 */
	public static String restUrl(){
		return System.getProperty("flickr.api", "https://api.flickr.com/services/rest/");
	}
	
	public void setListener(ListCallback listener){
		this.listener=listener;
	}
	
	
}
