/*
 * Runs one of three jobs for a wallpaper page on a worker thread, chosen by the first argument
 * string: fetch a Flickr photo's id and download its full and thumbnail images, save the page's
 * image as a favourite (two files, a database row and an in-memory list entry), or write and hand
 * over a file for a wallpaper or a download. Bitmaps move between the steps through
 * WallpaperFragment's static currentBitmap and thumbBitmap, and results go back through host
 * fields such as savedPath, loaded, ready, imageUri and fileKey. onPreExecute shows progress and
 * disables the buttons, doInBackground returns the job name, and onPostExecute re-enables the
 * controls and reacts to that job. Pages below position 10 take their images from app resources
 * looked up by name, later pages from the network.
 */
package com.ixnelor.dress.collection.viewpager;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.data.FavouriteItem;
import com.ixnelor.dress.collection.data.WallpaperDatabase;
import com.ixnelor.dress.collection.imageloader.FlickrFetcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

/**
 * Each instance serves one fragment and, as an AsyncTask, runs once; the String it hands to
 * onPostExecute is the job name, or null when the argument matched no job.
 */
public class ImageDownloadTask  extends AsyncTask<String, Void, String> {
	
	/**
	 * The fragment whose fields are both this task's inputs and its outputs; its views are touched
	 * only in onPreExecute and onTaskFinished, which run on the UI thread.
	 */
	final WallpaperFragment host;
	// The full-size photo this task's own Flickr download produced, for its own page.
	private Bitmap fullImage;
	// Set when a file this task had to write could not be written.
	private boolean failed;
	
	public ImageDownloadTask(WallpaperFragment host)
	{
		this.host = host;
	}
	
	
	/**
	 * Fills both static bitmaps, writes the thumbnail and then the full image, and records a
	 * favourite only when both files were newly written.
	 */
	private void saveImage() {
		// Positions 0 to 9 are bundled resources, the same split setWallpaper uses.
		if (host.position<10){
		   // With a null type, getIdentifier needs a fully qualified "package:type/entry" name and
		   // returns 0 when nothing matches.
		   int resID = host.getResources().getIdentifier(host.resourceName, null ,
				   host.getActivity().getPackageName());
		   WallpaperFragment.thumbBitmap = BitmapFactory.decodeResource(host.getActivity().getResources(), resID) ;
		   int resID2 = host.getResources().getIdentifier(host.resourcePath, null ,
				   host.getActivity().getPackageName());
		   WallpaperFragment.currentBitmap = BitmapFactory.decodeResource(host.getActivity().getResources(), resID2) ;    	   
			}
		else {    		
			// downloadImage stores its results in the statics, the full image in currentBitmap and
			// the thumbnail in thumbBitmap.
			downloadImage(host.resourcePath,"fullImage");
			downloadImage(host.resourceName,"thumbPic");		    			    		
		}
		// saveBitmap reports its result through host.savedPath: the written path, "" if the file
		// already existed, or null if it could not be written. Each value must be read straight
		// after its own save, before the next save overwrites it.
		saveBitmap(WallpaperFragment.thumbBitmap,"thumb");

		if(WallpaperFragment.thumbBitmap != null)
		{
			// Each bitmap is recycled once its file is written, and the static is nulled so
			// nothing later draws a recycled bitmap.
			WallpaperFragment.thumbBitmap.recycle();

		}
		WallpaperFragment.thumbBitmap =  null;
		String thumbPath = host.savedPath;
		saveBitmap(WallpaperFragment.currentBitmap,"fullImage");
		if(WallpaperFragment.currentBitmap != null)
		{
			WallpaperFragment.currentBitmap.recycle();
		}
		WallpaperFragment.currentBitmap =  null;
		String imagePath = host.savedPath;
		if(thumbPath == null || imagePath == null)
		{
			// Nothing is recorded when a save failed, and a file the other save wrote goes too, so
			// a later try starts clean.
			failed = true;
			if(thumbPath != null) new File(thumbPath).delete();
			if(imagePath != null) new File(imagePath).delete();
		}
		else if(thumbPath.equals("")||imagePath.equals(""))
		{
			// At least one file already existed, so no row is written even if the other file was
			// just created; loaded makes onTaskFinished show the "already exists" toast.
			host.loaded= true;
		}
		else {
			// The row keeps both paths and fileKey, and the same item joins the app's favorites
			// list, which PageChangeListener reads by page index.
			WallpaperDatabase db = new WallpaperDatabase(host.getActivity());
			FavouriteItem fav = new FavouriteItem(host.title, imagePath, thumbPath, 1, host.fileKey);
			db.save(fav);
			GlobalClass app =(GlobalClass) host.getActivity().getApplication();
			app.favorites.add(fav);
		}   	
	}
	
	/**
	 * Writes one bitmap under external storage as folder plus title_keyword_suffix; for example
	 * title "Dress", keyword "123" and "thumb" give
	 * FashionHut/.Thumbnails/Dress_123_thumbnail.png.
	 */
	private void saveBitmap(Bitmap currentBitmap,String pic){
		String state = Environment.getExternalStorageState();
		File imageFile = null;
		String imageName = null;
		String folderName = "";
		// Starting from null means every exit that writes nothing (no storage, an exception)
		// reports failure.
		host.savedPath = null;
		if(Environment.MEDIA_MOUNTED.equals(state)){
			if(pic.equals("thumb")){
				folderName = "FashionHut/.Thumbnails/";
				imageName = (host.title +"_"+ host.keyword + "_thumbnail.png");
			}
			else 
				if(pic.equals("fullImage")){
				folderName = "FashionHut/.Backgrounds/";
				imageName = (host.title +"_"+ host.keyword + "_backgrounds.png");
			} 
			try{
				final File dir = new File(Environment.getExternalStorageDirectory(), folderName);
				if(!dir.exists()){
					// If mkdirs fails, opening the stream below throws and the catch handles it.
					dir.mkdirs();
				}
				imageFile = new File(dir.getAbsolutePath(), imageName);
				// An existing file is never overwritten; the empty savedPath tells saveImage it is
				// a duplicate.
				if(imageFile.exists()){
					host.savedPath = "";			
				} else {
					FileOutputStream outFile;
					// A null bitmap makes compress throw, so its file is deleted in the catch and
					// savedPath stays null; savedPath is set only after close, so any exception
					// leaves it null.
					outFile = new FileOutputStream(imageFile);				
					try {
						currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outFile);
						outFile.flush();
					} finally {
						outFile.close();
					}
					host.savedPath = imageFile.toString();					
				}
			} catch (Exception e) {
				Log.e("File", e.toString());
				// a half-written file would pass for a saved one next time
				if(imageFile != null) imageFile.delete();
			}			
		} else {
			// This runs on the task's worker thread, and a toast needs the UI thread.
			host.getActivity().runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(host.getActivity(), "SD Card not available!", Toast.LENGTH_SHORT).show();
				}
			});
		}		
	}
	
	/**
	 * Adds the saved file to MediaStore by path so it shows up in the gallery. The media scanner
	 * does it: MediaStore refuses a path (_data) in values from Android 10 on.
	 */
	private void insertIntoGallery(String savedImagePath,Context context)
	{
		// With no callback the scan runs on its own after this returns, and nothing reports its
		// outcome.
		MediaScannerConnection.scanFile(context, new String[] { savedImagePath },
				new String[] { "image/jpeg" }, null);
	}

	/**
	 * For "fullImage", the order of size suffixes depends on host.app.deviceSize. For example,
	 * "small" with url "u" tries u.jpg, u_z.jpg, u_c.jpg, u_b.jpg, then u_o.jpg. A null decode or
	 * a failed request moves on to the next suffix, and an unknown category leaves currentBitmap
	 * unchanged. Thumbnails use url exactly as given.
	 */
	private void downloadImage(String url,String quality){
		try{
			if (quality.equals("fullImage"))
			{
				// try the size variants in order until one decodes
				String imageUrl;
				// A null deviceSize makes this call throw; the outer catch logs it and leaves
				// currentBitmap unchanged.
				if (host.app.deviceSize.equals("small"))
				{					
					imageUrl = url+".jpg";
					WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_z.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_c.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_b.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_o.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}						  					
				} 
				else if (host.app.deviceSize.equals("medium")){
					// Medium devices try _z, _c, _b, _o, then the plain .jpg.
					imageUrl = url+"_z.jpg";
					WallpaperFragment.currentBitmap = decodeImage(imageUrl);	
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_c.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_b.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_o.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url+".jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}											
				}	
				else if (host.app.deviceSize.equals("large")){
					// Large devices try _c, _b, _o, _z, then the plain .jpg.
					imageUrl = url + "_c.jpg";
					WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_b.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_o.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url + "_z.jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}								
					if (WallpaperFragment.currentBitmap==null){
						imageUrl = url+".jpg";
						WallpaperFragment.currentBitmap = decodeImage(imageUrl);
					}
				}
			}
			else {
				// Any quality other than "fullImage", such as "thumbPic", counts as a thumbnail
				// and uses the url unchanged.
				WallpaperFragment.thumbBitmap = decodeImage(url);
			}
		}
		catch(Exception e){Log.d("Download", e.toString());}		
	}

	/**
	 * Decodes the image at imageUrl and closes its stream. A request that fails gives null.
	 */
	private Bitmap decodeImage(String imageUrl){
		// decodeStream also returns null for data it cannot decode, so a response that is not an
		// image triggers the next fallback just as a failed request does; the stream is closed in
		// finally after the return value is taken.
		InputStream input = null;
		try{
			input = new URL(imageUrl).openStream();
			return BitmapFactory.decodeStream(input);
		}
		catch(Exception e){Log.d("Download", e.toString()); return null;}
		finally{
			try{ if (input != null) input.close(); } catch(IOException e){}
		}
	}


	/**
	 * Favourites reuse the bitmap in memory for a wallpaper, or only mark ready for a download;
	 * bundled online pages turn their resource into a Uri; every other case writes a JPEG file to
	 * external storage and hands it on.
	 */
	private void setWallpaper() {
		if(host.listType.equals("favorite") && host.wallpaperRequested){
			host.imageUri = host.saveImageUri(host.getActivity(),WallpaperFragment.currentBitmap);
		} 
		else {				
			if(host.listType.equals("favorite") && host.downloadRequested){
				// ready makes onTaskFinished show the "already exists" toast.
				host.ready = true; 
			}
			else{
				if(host.listType.equals("online") && host.wallpaperRequested && host.position<=9){
					int resID2 = host.getActivity().getResources().getIdentifier(host.resourcePath,null,host.getActivity().getPackageName());
					WallpaperFragment.currentBitmap = BitmapFactory.decodeResource(host.getResources(), resID2);

					host.imageUri = host.saveImageUri(host.getActivity(),WallpaperFragment.currentBitmap);
				} else {
					
					String state = Environment.getExternalStorageState();
					File imageFile = null;
					Bitmap.CompressFormat imageFormat = null;
					String imageName = null;
					String folderName = "";
					if(Environment.MEDIA_MOUNTED.equals(state)){
						// Download is tested first, so with both flags set the file goes to the
						// download folder.
						if(host.downloadRequested){
							folderName = "FashionHut/Fashion Hut/";
							imageName = (host.title +"_"+ host.keyword + "_download.png");
							imageFormat = Bitmap.CompressFormat.JPEG;
						} else	if(host.wallpaperRequested){
							folderName = "FashionHut/.Recent/";
							imageName = (host.title +"_"+ host.keyword + "_recent.png");
							imageFormat = Bitmap.CompressFormat.JPEG;
						}  	
						try{
							final File dir = new File(Environment.getExternalStorageDirectory(), folderName);
							if(!dir.exists()){
								dir.mkdirs();
							}
							imageFile = new File(dir.getAbsolutePath(), imageName);
							// An existing file is not rewritten, but imageFile stays set, so it
							// still becomes the wallpaper Uri or is scanned below.
							if(imageFile.exists()){
								host.ready = true;
							} 
							else {
								if(host.position<10){
									int resID2 = host.getActivity().getResources().getIdentifier(host.resourcePath, null, host.getActivity().getPackageName());
									WallpaperFragment.currentBitmap = BitmapFactory.decodeResource(host.getResources(), resID2);

								}
								else{
									if(host.wallpaperRequested){
										downloadImage(host.resourcePath,"fullImage");
									}
									else
									{
										// Downloads try the _b size first and fall back to the
										// category-ordered chain only when that decode returns
										// null, as a failed request does.
										try{
											WallpaperFragment.currentBitmap = decodeImage(host.resourcePath+"_b.jpg");
											if (WallpaperFragment.currentBitmap==null)
												downloadImage(host.resourcePath,"fullImage");
										}
										catch(Exception e){}
									}
								}

								// If every decode returned null, currentBitmap is null and
								// compress throws; the catch sets failed, so a download reports
								// "No Image Found".
								FileOutputStream outFile;
								outFile = new FileOutputStream(imageFile);
								try {
									WallpaperFragment.currentBitmap.compress(imageFormat, 100, outFile);
									outFile.flush();
								} finally {
									outFile.close();
								}
							}
						}
						catch (Exception e) {
							Log.e("File", e.toString());
							// A file that was not written is neither used nor kept.
							failed = true;
							if(imageFile != null) imageFile.delete();
							imageFile = null;
						}
					}
					// no file when storage is unavailable or the write failed
					if(imageFile != null) {
						// A wallpaper gets a file Uri for the chooser, while a download is scanned
						// into the gallery instead.
						if(host.wallpaperRequested)
							host.imageUri=Uri.fromFile(imageFile);
						else {
							insertIntoGallery(imageFile.toString(), host.getActivity());
						}
					}
				}
			}			
		}		
	}
	
	/**
	 * Asks the Flickr REST getInfo method for the photo whose id is host.keyword, in plain JSON
	 * with no callback wrapper, and copies photo.id into fileKey.
	 */
	private void fetchPhotoInfo() {
		HttpClient httpClient = new DefaultHttpClient();
		String url = FlickrFetcher.restUrl()+"?method=flickr.photos.getInfo&api_key=YOUR_FLICKR_API_KEY&photo_id="+host.keyword+"&format=json&nojsoncallback=1";
		HttpGet request = new HttpGet(url);
		HttpEntity entity = null;
		String resultContent= "";
		StringBuilder strBuilder = null;	
		try{
			HttpResponse response = httpClient.execute(request);
			entity = response.getEntity();
			if (entity!=null){
				InputStream instream = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(instream));
				strBuilder  = new StringBuilder();
				String line = null;
				try {
					while ((line = reader.readLine()) != null) {
						// Lines are rejoined with newlines, which JSON parsing ignores.
						strBuilder.append(line + "\n");
					}
				} 
				catch (IOException e) {	e.printStackTrace();}
				resultContent = strBuilder.toString();				
				//json
				JSONObject jObject = new JSONObject(resultContent);
				JSONObject photo = jObject.getJSONObject("photo");
				host.fileKey = photo.getString("id");
				instream.close();
			}
		} 
		catch (Exception e){Log.e("Download Error", e.toString());}
		// This runs after success and failure alike, and the image downloads below run even when
		// the lookup failed.
		httpClient.getConnectionManager().shutdown();
		downloadImage(host.resourcePath,"fullImage");
		// currentBitmap is a static, so this page's result is held in fullImage right away and put
		// back on the UI thread in onTaskFinished.
		fullImage = WallpaperFragment.currentBitmap;
		downloadImage(host.resourceName,"thumbPic");		
	}


	@Override
	protected String doInBackground(String... functionName) {
		String taskName = null;
		if(functionName[0].equals("downloadImageFromFlickr")){
			taskName = "downloadImageFromFlickr";
			fetchPhotoInfo();
		}
		else 
			if(functionName[0].equals("setWallpaperAndDownload")){
				taskName = "setWallpaperAndDownload";
				setWallpaper();
			} 
			else 
				if(functionName[0].equals("favoriteImageTask")){
					taskName = "favoriteImageTask";
					saveImage();
				}
		return taskName;
	}

	@Override
	protected void onPostExecute(String getTaskName) {
		onTaskFinished(getTaskName);
	}
	
	@Override
	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground; the four buttons ignore clicks until
		// onTaskFinished makes them clickable again.
		host.loadingBar.setVisibility(View.VISIBLE);
		host.loadingBar.bringToFront();
		host.progressShow.setVisibility(View.VISIBLE);
		host.progressShow.bringToFront();
		host.favButton.setClickable(false);
		host.downloadButton.setClickable(false);
		host.shareButton.setClickable(false);
		host.wallpaperButton.setClickable(false);
	}
	
		
	/**
	 * Runs on the UI thread with the name doInBackground returned.
	 */
	private void onTaskFinished(String function){
		host.loadingBar.setVisibility(View.GONE);
		host.favButton.setClickable(true);
			host.downloadButton.setClickable(true);
			host.shareButton.setClickable(true);
			host.wallpaperButton.setClickable(true);
			host.progressShow.setVisibility(View.GONE);
			if(function.equals("downloadImageFromFlickr")){    			
				WallpaperFragment.currentBitmap = fullImage;
				// getActivity is null when the fragment was detached while the task ran; the UI
				// work is then skipped. A keyword "123" is cached under "123keyword".
				if(host.getActivity() != null && WallpaperFragment.currentBitmap != null) {
					((GlobalClass)host.getActivity().getApplication()).cacheBitmap(host.keyword + "keyword", WallpaperFragment.currentBitmap);					

					host.title = ((GlobalClass)host.getActivity().getApplicationContext()).categoryName;
					// The first letter is upper-cased, so "dress" becomes "Dress".
					host.title = (Character.toUpperCase(host.title.charAt(0)) + host.title.substring(1));
					
					host.refreshView();
				}    			
			} 
			else 
				if(function.equals("setWallpaperAndDownload")){    			
					// Download is handled before wallpaper and its flag is cleared here. Any
					// earlier toast is cancelled first, and the message order is ready, then
					// failed, then success.
					if(host.downloadRequested){
						host.downloadRequested = false;
						if(host.toast!=null){
							host.toast.cancel();
						}
						if(host.ready){
							host.ready = false;
							host.toast= Toast.makeText(host.getActivity(), "File Already Exists!!", Toast.LENGTH_SHORT);
						} else if(failed){
							host.toast= Toast.makeText(host.getActivity(), "No Image Found", Toast.LENGTH_SHORT);
						} else {
							host.toast= Toast.makeText(host.getActivity(), "Downloaded Successfully", Toast.LENGTH_SHORT);
						}
						host.toast.setGravity(Gravity.CENTER, 0, 0);
						host.toast.show();							
					} 
					else if (host.wallpaperRequested){
						if(host.ready){
							host.ready = false;
						}
						// The chooser starts, and wallpaperRequested is cleared, only when a Uri
						// was produced; otherwise the flag stays set. ACTION_ATTACH_DATA lets the
						// user pick an app to use the image.
						if(host.imageUri != null){
							host.wallpaperRequested = false;
							Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
							attachIntent.addCategory(Intent.CATEGORY_DEFAULT);
							attachIntent.setDataAndType(host.imageUri, "image/jpeg");
							attachIntent.putExtra("mimeType", "image/jpeg");
							host.getActivity().startActivity(Intent.createChooser(attachIntent, "Set as:"));    				
						}
					}
				} 
				else if(function.equals("favoriteImageTask")){
					// A failed save shows no message at all.
					if(host.loaded){
						Toast.makeText(host.getActivity(), "File already exists!!!", Toast.LENGTH_SHORT).show();
					} 
					else if(!failed) {
						if(host.toast!=null){
							host.toast.cancel();
						}
						host.toast= Toast.makeText(host.getActivity(), "Added to Favourites", Toast.LENGTH_SHORT);
						host.toast.setGravity(Gravity.CENTER, 0, 0);
						host.toast.show();
						// The button shows its pressed favourite icon only after a new favourite
						// was recorded.
						host.favButton.setImageResource(R.drawable.favourite_pressed_hover_file);	        			        		
					}
				}
		}




}
