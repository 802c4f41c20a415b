/*
 * Runs the Flickr flow against FlickrStandIn, which serves a pool of twelve JPEGs from a temporary
 * folder. System properties point the API URL and the HTTP proxy at it, so photo downloads reach
 * it. scrolledIndex launches the app and scrolls the category grid until the pool has been
 * appended, and tapPhoto opens the pager at a grid position. The tests then cover thumbnails, the
 * size choice of photo pages, the wallpaper, download and favourite buttons, concurrent downloads,
 * the offline panel and the pager's own fetch at page 10.
 */
package com.ixnelor.dress.collection.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Environment;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelor.dress.collection.AndroidFlickrActivity;
import com.ixnelor.dress.collection.AppFlow;
import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.IndexActivity;
import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.adapter.ImageGridAdapter;
import com.ixnelor.dress.collection.data.CategoryItem;

import flickr.FlickrStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.ThreadPoolExecutor;

@RunWith(RobolectricTestRunner.class)
public class FlickrTest {

  @Rule
  public TemporaryFolder folder = new TemporaryFolder();
  private FlickrStandIn flickr;
  private GridView grid;

  @Before
  public void startFlickr() throws Exception {
    // The folder takes the pool's group id as its name.
    File pool = new File(folder.getRoot(), "2827023@N20");
    pool.mkdirs();
    // Photo i is 30 + i pixels wide, so each page's bitmap width tells which photo it shows; the
    // grey level differs too.
    for (int i = 1; i <= 12; i++) {
      Bitmap photo = Bitmap.createBitmap(30 + i, 40, Bitmap.Config.ARGB_8888);
      photo.eraseColor(0xFF000000 | i * 0x101010);
      // File names run from 555011 to 555022, the photo ids the tests look for.
      FileOutputStream out = new FileOutputStream(new File(pool, "5550" + (10 + i) + ".jpg"));
      photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
      out.close();
    }
    flickr = FlickrStandIn.start(folder.getRoot());
    System.setProperty("flickr.api", flickr.restUrl());
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(flickr.port()));
  }

  @After
  public void stopFlickr() {
    flickr.stop();
    // Cleared so no later test in the same JVM keeps talking to a stopped server.
    System.clearProperty("flickr.api");
    System.clearProperty("http.proxyHost");
    System.clearProperty("http.proxyPort");
  }

  /** Launches the app, scrolls the grid past its first row and stops. */
  private IndexActivity scrolledIndex() throws Exception {
    AppFlow.launch();
    IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    AppFlow.idle();
    grid = (GridView) index.findViewById(R.id.categories_gridview);
    AndroidFlickrActivity category = (AndroidFlickrActivity) index.getSupportFragmentManager()
        .findFragmentById(R.id.main_content);
    // Reports a first visible row of 3, 9 visible and 11 in all, so the view reaches the end of
    // the ten bundled photos plus the empty entry; an idle scroll state follows.
    category.onScroll(grid, 3, 9, 11);
    category.onScrollStateChanged(grid, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    // More than 11 entries means the empty entry has been replaced by the pool.
    AppFlow.until(() -> grid.getAdapter().getCount() > 11);
    return index;
  }

  private SetWallpaper tapPhoto(IndexActivity index, int position) {
    grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    // The intent the grid started is handed to Pages to build the pager activity.
    return Pages.open(shadowOf(index).getNextStartedActivity()).get();
  }

  @Test
  public void scrollingTheGridAppendsThePoolAndDownloadsItsThumbnails() throws Exception {
    scrolledIndex();
    // Ten bundled photos plus twelve pool photos; the empty entry is gone.
    assertEquals(22, grid.getAdapter().getCount());
    assertEquals("drawable/dressesskirts_10",
        ((CategoryItem) grid.getAdapter().getItem(9)).getUrl());
    for (int i = 10; i < 22; i++) {
      CategoryItem item = (CategoryItem) grid.getAdapter().getItem(i);
      // Each pool entry is a _q.jpg thumbnail URL on a numbered farm server.
      assertTrue(item.getUrl(), item.getUrl().matches("http://farm\\d\\.static\\.flickr\\.com/"
          + "\\d+/5550\\d\\d_\\w+_q\\.jpg"));
      grid.getAdapter().getView(i, null, grid);
      // Waits until the thumbnail is in the grid adapter's cache under the photo's id and URL.
      AppFlow.until(() -> ImageGridAdapter.imageCache.getBitmap(item.getId(), item.getUrl())
          != null);
    }
  }

  @Test
  public void onlinePhotoPageFetchesInfoAndDownloadsInTheDeviceOrder() throws Exception {
    IndexActivity index = scrolledIndex();
    ((GlobalClass) RuntimeEnvironment.getApplication()).deviceSize = "large";
    SetWallpaper photo = tapPhoto(index, 10);
    WallpaperFragment page = Pages.page(photo, 10);
    AppFlow.until(() -> page.bigImage.getDrawable() != null);
    assertEquals("Dresses & skirts",
        ((TextView) page.getView().findViewById(R.id.image_title)).getText().toString());
    // Position 10 is the first pool photo, file 555011.
    assertEquals("555011", page.fileKey);
    String first = null;
    for (String path : flickr.photoRequests) {
      // Finds the first full-size request for this photo, skipping its thumbnail.
      if (first == null && path.contains("555011_") && !path.endsWith("_q.jpg")) {
        first = path;
      }
    }
    // On a large device, that request is for the _c.jpg size.
    assertTrue(first, first.endsWith("_c.jpg"));
  }

  @Test
  public void aDownloadedPhotoIsSetAsWallpaperFromItsRecentCopyAndDownloadedLarge()
      throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    SetWallpaper photo = tapPhoto(scrolledIndex(), 10);
    WallpaperFragment page = Pages.page(photo, 10);
    AppFlow.until(() -> page.bigImage.getDrawable() != null);
    page.wallpaperButton.performClick();
    AppFlow.until(() -> shadowOf(photo).peekNextStartedActivity() != null);
    Intent attach =
        shadowOf(photo).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    // The wallpaper is set from a recent copy in FashionHut/.Recent on external storage, named
    // after the title and photo id.
    assertEquals(new File(Environment.getExternalStorageDirectory(),
        "FashionHut/.Recent/Dresses & skirts_555011_recent.png").getPath(),
        attach.getData().getPath());

    // Cleared so the first request after the tap belongs to the download.
    flickr.photoRequests.clear();
    page.downloadButton.performClick();
    AppFlow.until(() -> "Downloaded Successfully".equals(ShadowToast.getTextOfLatestToast()));
    // Downloads fetch the _b.jpg size.
    assertTrue(flickr.photoRequests.get(0).endsWith("_b.jpg"));
  }

  @Test
  public void aPhotoThatCanNoLongerBeFetchedIsNeitherDownloadedNorFavourited() throws Exception {
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    SetWallpaper photo = tapPhoto(scrolledIndex(), 10);
    WallpaperFragment page = Pages.page(photo, 10);
    AppFlow.until(() -> page.bigImage.getDrawable() != null);
    // Removes the photo's source, so fetches made after the page loaded fail.
    new File(folder.getRoot(), "2827023@N20/555011.jpg").delete();
    page.downloadButton.performClick();
    // The button becomes clickable again once the attempt has ended.
    AppFlow.until(() -> page.downloadButton.isClickable());
    assertEquals("No Image Found", ShadowToast.getTextOfLatestToast());
    // No file is left in the download folder.
    assertFalse(new File(Environment.getExternalStorageDirectory(),
        "FashionHut/Fashion Hut/Dresses & skirts_555011_download.png").exists());

    page.favButton.performClick();
    AppFlow.until(() -> page.favButton.isClickable());
    // Favouriting fails the same way, leaving no favourite and no thumbnail file.
    assertTrue(((GlobalClass) RuntimeEnvironment.getApplication()).favorites.isEmpty());
    assertFalse(new File(Environment.getExternalStorageDirectory(),
        "FashionHut/.Thumbnails/Dresses & skirts_555011_thumbnail.png").exists());
  }

  @Test
  public void pagesDownloadedTogetherEachShowTheirOwnPhoto() throws Exception {
    SetWallpaper photo = tapPhoto(scrolledIndex(), 11);
    // The three downloads end before any of their results reach the pages.
    ThreadPoolExecutor downloads = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
    // Waits until no worker is busy, so every download has finished before any result is
    // delivered.
    while (downloads.getActiveCount() > 0) {
      Thread.sleep(10);
    }
    for (int position = 10; position <= 12; position++) {
      WallpaperFragment page = Pages.page(photo, position);
      AppFlow.until(() -> page.bigImage.getDrawable() != null);
      // Page 10 shows photo 1, which is 31 pixels wide, and so on; a page showing another page's
      // bitmap fails here.
      assertEquals(30 + position - 9,
          ((BitmapDrawable) page.bigImage.getDrawable()).getBitmap().getWidth());
    }
  }

  @Test
  public void offlinePhotoPageShowsThePanelAndATapChecksAgain() throws Exception {
    SetWallpaper photo = tapPhoto(scrolledIndex(), 10);
    ConnectivityManager connectivity =
        (ConnectivityManager) photo.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo online = connectivity.getActiveNetworkInfo();
    // With no active network, the page at 13 shows the warning icon and error panel.
    shadowOf(connectivity).setActiveNetworkInfo(null);
    photo.pager.setCurrentItem(13);
    AppFlow.idle();
    WallpaperFragment page = Pages.page(photo, 13);
    AppFlow.until(() -> page.warningIcon.getVisibility() == View.VISIBLE);
    assertEquals(View.VISIBLE, page.errorPanel.getVisibility());

    // Back online, a tap on the panel checks the network again.
    shadowOf(connectivity).setActiveNetworkInfo(online);
    page.errorPanel.performClick();
    AppFlow.until(() -> {
      // Frames run inside the poll so the panel's hiding animation can end.
      AppFlow.frames(photo);
      return page.errorPanel.getVisibility() == View.GONE;
    });
  }

  @Test
  public void reachingPage10FetchesThePoolAndRebuildsThePager() throws Exception {
    SetWallpaper photo = Pages.openFromGrid(5).get();
    // Opened from grid position 5 with no pool fetched, the pager has 11 pages.
    assertEquals(11, photo.pager.getAdapter().getCount());
    photo.pager.setCurrentItem(10);
    // Landing on page 10 fetches the pool, and the pager grows to 22 pages.
    AppFlow.until(() -> photo.pager.getAdapter().getCount() == 22);
    // The current page stays at 10 across the rebuild.
    assertEquals(10, photo.pager.getCurrentItem());
    WallpaperFragment page = Pages.page(photo, 10);
    AppFlow.until(() -> page.bigImage.getDrawable() != null);
  }
}
