/*
 * Runs one Flickr photo-list request in the background for a FlickrFetcher and hands the parsed
 * items to the fetcher's listener. Before starting, it sets the fetcher's loading flag and shows
 * an indeterminate progress dialog. In the background it reads the whole response body, parses
 * photos.photo from the JSON and appends one CategoryItem per entry to the fetcher's items list.
 * Afterwards, on the main thread, it dismisses the dialog, clears the flag and calls onLoaded with
 * that list.
 */
package com.ixnelor.dress.collection.imageloader;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.ixnelor.dress.collection.data.CategoryItem;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

class FlickrFetchTask extends AsyncTask{

	final FlickrFetcher fetcher;
	ProgressDialog dialog;
    private final Context context;

	FlickrFetchTask(FlickrFetcher fetcher,Context context){
		this.fetcher=fetcher;
		this.context = context;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// fetch executes the task with a Void[0], so at runtime the varargs array really is a
		// Void[] and the cast succeeds.
		return downloadPhotos((Void[]) params);
	}
	
	
	@Override
	protected void onPostExecute(Object result) {
		finishFetch((String) result);
	}
	
	@Override
	protected void onPreExecute() {
		fetcher.loading=true;
		this.dialog = ProgressDialog.show(this.context, "Please wait...", "Retrieving data ...", true);
	}

	
	protected String downloadPhotos(Void... unused){
		
		HttpClient client=new DefaultHttpClient();
		
		try{
			HttpResponse httpResponse=client.execute(fetcher.request);
			HttpEntity httpEntity=httpResponse.getEntity();
			
			if(httpEntity!=null){
				InputStream inputStream=httpEntity.getContent();
				
				BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));
          
			
				String line = "";
				StringBuilder total = new StringBuilder();

				try {

					while ((line = rd.readLine()) != null) {

						total.append(line + "\n");

					}

				} catch (IOException e) {
					e.printStackTrace();
				}
				
				String str_apidata=total.toString();

				JSONObject obj=new JSONObject(str_apidata);
				JSONObject photos=obj.getJSONObject("photos");
				JSONArray photo=photos.getJSONArray("photo");
				
				for(int index=0;index<photo.length();index++){
					JSONObject row=photo.getJSONObject(index);
					String id=row.getString("id");
					String owner=row.getString("owner");
					String secret=row.getString("secret");
					String server=row.getString("server");
					String title=row.getString("title");
					String farm=row.getString("farm");	
					
					// The thumbnail URL ends in id_secret_q.jpg, while the full URL stops at
					// id_secret with no suffix. Both are also left on the fetcher, holding the
					// last entry's values.
					fetcher.thumbUrl="http://farm"+farm+".static.flickr.com/"+server+"/"+id+"_"+secret+"_q.jpg";
					fetcher.fullUrl="http://farm"+farm+".static.flickr.com/"+server+"/"+id+"_"+secret;
					
					CategoryItem item=new CategoryItem(id,owner,secret,server,title,farm,fetcher.thumbUrl,fetcher.fullUrl);
					
					fetcher.items.add(item);
				}
				
				
				inputStream.close();
			}
			
		}catch(Exception e){
			Log.e("Download Error", e.toString());
		}
		client.getConnectionManager().shutdown();
		
		return "";
	}
	
	
	protected void finishFetch(String unused){
		dialog.dismiss();
		
		fetcher.loading=false;
		// The listener receives the fetcher's own list object, not a copy.
		fetcher.listener.onLoaded(fetcher.items);
	}
	
	
}
