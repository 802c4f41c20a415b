package com.ixnelor.dress.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.Gravity;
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
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

  private GlobalClass app;

  @Before
  public void setUp() {
    app = (GlobalClass) RuntimeEnvironment.getApplication();
  }

  /** Keeps a favourite as the photo page does: two image files and a row. */
  static FavouriteItem keep(String name, String key) throws Exception {
    File dir = RuntimeEnvironment.getApplication().getFilesDir();
    File thumb = new File(dir, key + "_thumbnail.png");
    File image = new File(dir, key + "_backgrounds.png");
    for (File file : new File[] { thumb, image }) {
      FileOutputStream out = new FileOutputStream(file);
      Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
          out);
      out.close();
    }
    FavouriteItem item = new FavouriteItem(name, image.getPath(), thumb.getPath(), 1, key);
    new WallpaperDatabase(RuntimeEnvironment.getApplication()).save(item);
    return item;
  }

  /** Launches the app as the launcher does, so Splash loads the favourites. */
  static void launch() throws Exception {
    Robolectric.buildActivity(Splash.class).setup();
    final WallpaperDatabase db = new WallpaperDatabase(RuntimeEnvironment.getApplication());
    AppFlow.until(() -> ((GlobalClass) RuntimeEnvironment.getApplication()).favorites.size()
        == db.getAll().size());
  }

  @Test
  public void withoutFavouritesACentredToastSaysSo() {
    GridView grid = (GridView) Robolectric.buildActivity(FavoriteWalpapers.class).setup().get()
        .findViewById(R.id.categories_gridview);
    assertEquals("No favorite Images found.", ShadowToast.getTextOfLatestToast());
    assertEquals(Gravity.CENTER, ShadowToast.getLatestToast().getGravity());
    assertNull(grid.getAdapter());
  }

  @Test
  public void favouritesShowTheirThumbnailsAndOpenInFavouriteMode() throws Exception {
    keep("Kurtas", "k1");
    keep("Kurtis", "k2");
    launch();
    FavoriteWalpapers screen = Robolectric.buildActivity(FavoriteWalpapers.class).setup().get();
    GridView grid = (GridView) screen.findViewById(R.id.categories_gridview);
    assertEquals(2, grid.getAdapter().getCount());
    ImageView cell = (ImageView) grid.getAdapter().getView(1, null, grid)
        .findViewById(R.id.grid_image);
    assertNotNull(cell.getDrawable());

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
    keep("Kurtas", "k1");
    new File(keep("Kurtis", "k2").getThumbPath()).delete();
    FavouriteItem brokenImage = keep("Kurtis", "k3");
    new File(brokenImage.getImagePath()).delete();
    launch();
    assertEquals(1, app.favorites.size());
    assertEquals("k1", app.favorites.get(0).getKey());
    assertFalse(new File(brokenImage.getThumbPath()).exists());
  }

  @Test
  public void theGridDropsAFavouriteWhoseFileWentAfterLoading() throws Exception {
    FavouriteItem item = keep("Kurtas", "k1");
    launch();
    new File(item.getImagePath()).delete();
    GridView grid = (GridView) Robolectric.buildActivity(FavoriteWalpapers.class).setup().get()
        .findViewById(R.id.categories_gridview);
    grid.getAdapter().getView(0, null, grid);
    assertFalse(new File(item.getThumbPath()).exists());
    assertTrue(new WallpaperDatabase(app).getAll().isEmpty());
  }
}
