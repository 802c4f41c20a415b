/*
 * Fetches an image over a plain URLConnection and decodes it to a Bitmap. It returns null when
 * connecting, reading or decoding fails, since exceptions are printed and swallowed.
 */
package com.ixnelor.dress.collection.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloader {
	

	private static int maxSize = 720;
	public static AndroidHttpClient httpClient = null;
	
	public static Bitmap downloadBitmap(String url) {
		Bitmap bitmap = null;
		InputStream inputStream = null;

		BufferedInputStream bis = null;
		
		try {
			
			URL aURL = new URL(url);
			URLConnection conn = aURL.openConnection();
			conn.connect();
			inputStream = conn.getInputStream();
			bis = new BufferedInputStream(inputStream);

			// The decoder reads the raw stream through FullSkipInputStream, so its skips are
			// carried out in full rather than cut short; decodeStream gives null for data it
			// cannot decode.
			bitmap = BitmapFactory.decodeStream(new FullSkipInputStream(inputStream));
			bis.close();
			inputStream.close();
			
		} catch (Exception e) {
			
			e.printStackTrace();
		
		} finally {
			
			if (httpClient != null) {
				httpClient.close();
			}
		}
		return bitmap;
	}
	
}
