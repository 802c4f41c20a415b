/*
 * Supplies one WallpaperFragment per page, counting the application's favorites list when the data
 * identifier is "favorite" and its images list otherwise. The page count is read once in the
 * constructor, so a change to either list shows only through a newly built adapter.
 */
package com.ixnelor.dress.collection.viewpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixnelor.dress.collection.GlobalClass;

public class WallpaperPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private String dataIdentifier;
    private boolean hasMore;
    /**
     * Size of the chosen list at construction time, returned by getCount.
     */
    private int count;

    public WallpaperPagerAdapter(FragmentManager fm, Context context, int position, String dataIdentifier, boolean hasMore) {
        super(fm);

        this.context = context;
        this.dataIdentifier = dataIdentifier;
        this.hasMore = hasMore;
        if(this.dataIdentifier.equals("favorite")) {
            count = ((GlobalClass)this.context.getApplicationContext()).favorites.size();
        }else{
            count = ((GlobalClass)this.context.getApplicationContext()).images.size();
        }

    }

    /**
     * The fragment's id is boxed to an Integer and looked up with indexOf in the same list the
     * count came from.
     */
    @Override
    public int getItemPosition(Object item) {
        int position = ((Fragment) item).getId();
        int currentPosition ;
        if (dataIdentifier.equals("favorite")) {
            currentPosition = ((GlobalClass) context.getApplicationContext()).favorites.indexOf(position);
        } else{
            currentPosition = ((GlobalClass)context.getApplicationContext()).images.indexOf(position);
        }

        // An item no longer found in its list yields POSITION_NONE. A found item reports its
        // current index.
        if (currentPosition < 0) {
            return POSITION_NONE;
        } else {
            return currentPosition;
        }
    }

    @Override
    public Fragment getItem(int position)

    {

        // A fresh fragment is built for every requested page, given the data identifier, the
        // context and the hasMore flag.
        return  new WallpaperFragment(position, dataIdentifier, context, hasMore);
    }




    @Override
    public int getCount() {
        return count;
    }

}
