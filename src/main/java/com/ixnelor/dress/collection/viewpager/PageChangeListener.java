/*
 * Keeps the wallpaper screen in step with the pager. On the favourites list it shows the selected
 * favourite's title in upper case; on other lists, with a network, reaching page index 10 while
 * the app holds at most 11 images calls loadImages to fetch more.
 */
package com.ixnelor.dress.collection.viewpager;

import android.support.v4.view.ViewPager;

import com.ixnelor.dress.collection.GlobalClass;

import java.util.Locale;

class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final SetWallpaper wallpaper;
	
	PageChangeListener(SetWallpaper setwallpaper)
	{
		wallpaper = setwallpaper;
	}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageSelected(int item) {
			if(wallpaper.dataIdentifier.equals("favorite")){    			
				// Locale.US keeps the upper-casing the same on every device language.
				wallpaper.titleView.setText(((GlobalClass)wallpaper.getApplication()).favorites.get(item).getTitle().toUpperCase(Locale.US));
			} 
			// load more images when nearing the end of the first page
			if(wallpaper.isNetworkAvailable()&&(item==10)&&(!wallpaper.dataIdentifier.equals("favorite"))&&(((GlobalClass)wallpaper.getApplication()).images.size()<=11)){
				wallpaper.loadImages("");
			}   
			
		}
}
