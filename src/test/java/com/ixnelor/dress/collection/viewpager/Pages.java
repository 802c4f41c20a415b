/*
 * Helpers that let tests reach SetWallpaper pages the way a user does. openFromGrid launches the
 * app, builds IndexActivity, clicks a cell of its category grid and passes the Intent that the
 * click started to open, which builds and sets up SetWallpaper. page then finds the
 * WallpaperFragment for one position among that activity's fragments.
 */
package com.ixnelor.dress.collection.viewpager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.GridView;

import com.ixnelor.dress.collection.AppFlow;
import com.ixnelor.dress.collection.IndexActivity;
import com.ixnelor.dress.collection.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Opens photo pages as the app does: a tap on the category grid or on a favourite.
 */
final class Pages {

  private Pages() {
  }

  static ActivityController<SetWallpaper> open(Intent intent) {
    ActivityController<SetWallpaper> controller =
        Robolectric.buildActivity(SetWallpaper.class, intent).setup();
    AppFlow.idle();
    return controller;
  }

  /** Launches the app and taps photo position of the first category's grid. */
  static ActivityController<SetWallpaper> openFromGrid(int position) throws Exception {
    AppFlow.launch();
    IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    AppFlow.idle();
    GridView grid = (GridView) index.findViewById(R.id.categories_gridview);
    // performItemClick needs the cell's view, so getView builds a fresh one from a null
    // convertView. The position is passed as both position and id.
    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    return open(shadowOf(index).getNextStartedActivity());
  }

  static WallpaperFragment page(SetWallpaper activity, int position) {
    for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
      // Every fragment is cast to WallpaperFragment, so a fragment of any other type throws
      // ClassCastException instead of being skipped. A position that no page holds ends in the
      // AssertionError below.
      if (((WallpaperFragment) fragment).position == position) {
        return (WallpaperFragment) fragment;
      }
    }
    throw new AssertionError("no page " + position);
  }
}
