/*
 * Covers the favourites screen against rows written by AppFlow.keep. It tests the empty case, the
 * grid and its tap into SetWallpaper, and the pruning of favourites whose files are gone. Pruning
 * happens both in Splash at launch and in the grid once it finds a missing file. Robolectric gives
 * each test fresh storage, so keep followed by launch is what fills app.favorites.
 */
package com.ixnelor.dress.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.ixnelor.dress.collection.data.FavouriteItem;
import com.ixnelor.dress.collection.data.WallpaperDatabase;
import com.ixnelor.dress.collection.viewpager.SetWallpaper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

  private GlobalClass app;

  @Before
  public void setUp() {
    app = (GlobalClass) RuntimeEnvironment.getApplication();
  }

  @Test
  public void withoutFavouritesACentredToastSaysSo() {
    // With no rows saved and no launch, the screen shows a toast and leaves the grid without an
    // adapter.
    GridView grid = (GridView) Robolectric.buildActivity(FavoriteWalpapers.class).setup().get()
        .findViewById(R.id.categories_gridview);
    assertEquals("No favorite Images found.", ShadowToast.getTextOfLatestToast());
    assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    assertNull(grid.getAdapter());
  }

  @Test
  public void favouritesShowTheirThumbnailsAndOpenInFavouriteMode() throws Exception {
    AppFlow.keep("Kurtas", "k1");
    AppFlow.keep("Kurtis", "k2");
    // launch comes after keep so Splash loads both rows into app.favorites.
    AppFlow.launch();
    FavoriteWalpapers screen = Robolectric.buildActivity(FavoriteWalpapers.class).setup().get();
    GridView grid = (GridView) screen.findViewById(R.id.categories_gridview);
    assertEquals(2, grid.getAdapter().getCount());
    ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid)
        .findViewById(R.id.grid_image);
    assertNotNull(cell.getDrawable());

    // Tapping cell 1 opens the pager in favourite mode at that position with the favourite's saved
    // title, and the screen finishes.
    grid.performItemClick(cell, 1, 1);
    Intent intent = shadowOf(screen).getNextStartedActivity();
    assertEquals(SetWallpaper.class.getName(), intent.getComponent().getClassName());
    assertEquals("favorite", intent.getStringExtra("DATA_IDENTIFIER"));
    assertEquals(1, intent.getIntExtra("POSITION", -1));
    assertEquals("Kurtis", intent.getStringExtra("CATEGORY_NAME"));
    assertTrue(screen.isFinishing());
  }

  @Test
  public void splashPrunesFavouritesWhoseFilesAreGone() throws Exception {
    AppFlow.keep("Kurtas", "k1");
    // k2 loses its thumbnail and k3 its full image; either loss is enough for Splash to drop the
    // row.
    new File(AppFlow.keep("Kurtis", "k2").getThumbnailPath()).delete();
    FavouriteItem brokenImage = AppFlow.keep("Kurtis", "k3");
    new File(brokenImage.getImagePath()).delete();
    AppFlow.launch();
    assertEquals(1, app.favorites.size());
    assertEquals("k1", app.favorites.get(0).getKey());
    // Splash also deletes the file a pruned favourite still had.
    assertFalse(new File(brokenImage.getThumbnailPath()).exists());
  }

  @Test
  public void theGridDropsAFavouriteWhoseFileWentAfterLoadingAndClearsItsRecycledCell()
      throws Exception {
    FavouriteItem item = AppFlow.keep("Kurtas", "k1");
    AppFlow.keep("Kurtis", "k2");
    AppFlow.launch();
    GridView grid = (GridView) Robolectric.buildActivity(FavoriteWalpapers.class).setup().get()
        .findViewById(R.id.categories_gridview);
    // A view already bound to k2's thumbnail, handed back below as the recycled cell for k1.
    View recycled = grid.getAdapter().getView(1, null, grid);
    new File(item.getImagePath()).delete();
    ImageView cell = (ImageView) grid.getAdapter().getView(0, recycled, grid)
        .findViewById(R.id.grid_image);
    // The recycled cell is cleared rather than keeping k2's picture once k1's image is found
    // missing.
    assertNull(cell.getDrawable());
    // The removal finishes through work posted to the main looper.
    AppFlow.idle();
    assertEquals(1, grid.getAdapter().getCount());
    assertEquals("k2", app.favorites.get(0).getKey());
    assertFalse(new File(item.getThumbnailPath()).exists());
    // The database row is gone too, leaving k2 first.
    assertEquals("k2", ((FavouriteItem) new WallpaperDatabase(app).getAll().get(0)).getKey());
  }
}
