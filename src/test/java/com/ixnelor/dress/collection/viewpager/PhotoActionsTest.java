/*
 * Robolectric tests of the photo page's buttons: favourite, download, set as wallpaper and share.
 * Each button is pressed with a real click, and the result is checked against the toast text,
 * files under external storage, WallpaperDatabase rows, the application's shared favorites and
 * pendingImages lists, and the drawable the favourite button shows.
 */
package com.ixnelor.dress.collection.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import com.ixnelor.dress.collection.AppFlow;
import com.ixnelor.dress.collection.FavoriteWalpapers;
import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.data.FavouriteItem;
import com.ixnelor.dress.collection.data.WallpaperDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PhotoActionsTest {

  /**
   * The running application, cast so tests can read the favorites and pendingImages lists that
   * page actions change.
   */
  private GlobalClass app;

  @Before
  public void mountStorage() {
    // Every test starts with mounted storage because favourites and downloads are written under
    // getExternalStorageDirectory. The no-storage test unmounts it itself, after its page is open.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    app = (GlobalClass) RuntimeEnvironment.getApplication();
  }

  /**
   * Toast history is cleared first, so the returned text belongs to this tap only. The first wait
   * ends on a toast or on a clickable button. The second wait makes sure the button will accept
   * the next tap before the text is read.
   */
  private static String tap(ImageView button) throws Exception {
    ShadowToast.reset();
    button.performClick();
    AppFlow.until(() -> ShadowToast.shownToastCount() > 0 || button.isClickable());
    AppFlow.until(() -> button.isClickable());
    return ShadowToast.getTextOfLatestToast();
  }

  /**
   * Robolectric's shadow records which resource id built the drawable, so the favourite button's
   * state can be compared with R.drawable ids.
   */
  private static int shownResource(ImageView view) {
    return shadowOf(view.getDrawable()).getCreatedFromResId();
  }

  /**
   * Gives the expected file for the first photo of the first category. For example,
   * stored(".Thumbnails", "thumbnail") gives FashionHut/.Thumbnails/Dresses &
   * skirts_dressesskirts_1_thumbnail.png under external storage.
   */
  private static File stored(String folder, String suffix) {
    return new File(Environment.getExternalStorageDirectory(),
        "FashionHut/" + folder + "/Dresses & skirts_dressesskirts_1_" + suffix + ".png");
  }

  /**
   * Opens a WallpaperDatabase on the app on each call and returns every stored favourite row.
   */
  private List<FavouriteItem> rows() {
    return new WallpaperDatabase(app).getAll();
  }

  @Test
  public void favouriteKeepsFilesRowAndEntryAndTappingAgainRemovesThem() throws Exception {
    WallpaperFragment page = Pages.page(Pages.openFromGrid(0).get(), 0);
    assertEquals("Added to Favourites", tap(page.favButton));
    assertTrue(stored(".Thumbnails", "thumbnail").exists());
    assertTrue(stored(".Backgrounds", "backgrounds").exists());
    // The key must be in both the database and the in-memory list. The removal below checks that
    // both become empty.
    assertEquals("dressesskirts_1", rows().get(0).getKey());
    assertEquals("dressesskirts_1", app.favorites.get(0).getKey());
    assertEquals(R.drawable.favourite_pressed_hover_file, shownResource(page.favButton));

    assertEquals("Removed from Favourites", tap(page.favButton));
    // Only the thumbnail's deletion is asserted. The .Backgrounds file is not checked after
    // removal.
    assertFalse(stored(".Thumbnails", "thumbnail").exists());
    assertTrue(rows().isEmpty());
    assertTrue(app.favorites.isEmpty());
    assertEquals(R.drawable.favourite_hover_file, shownResource(page.favButton));
  }

  @Test
  public void aFavouriteAlreadyOnDiskIsNotSavedTwice() throws Exception {
    WallpaperFragment page = Pages.page(Pages.openFromGrid(0).get(), 0);
    tap(page.favButton);
    // Only the in-memory list is cleared; the files and the row from the first tap remain. The
    // second tap therefore takes the add path again, meets the file already on disk, and the row
    // count stays 1.
    app.favorites.clear();
    assertEquals("File already exists!!!", tap(page.favButton));
    assertEquals(1, rows().size());
  }

  @Test
  public void removingTheSecondFavouriteKeepsTheFirstOnesRow() throws Exception {
    SetWallpaper photo = Pages.openFromGrid(0).get();
    tap(Pages.page(photo, 0).favButton);
    WallpaperFragment second = Pages.page(photo, 1);
    tap(second.favButton);
    // Page 1's photo is added and then removed, which must delete only its own row. The key check
    // shows that the first photo's row survived.
    tap(second.favButton);
    assertEquals(1, rows().size());
    assertEquals("dressesskirts_1", rows().get(0).getKey());
  }

  @Test
  public void favouriteModeUnmarksAndBackRemovesTheUnmarked() throws Exception {
    // Two favourites are stored before launch. The first one's FavouriteItem is kept so the test
    // can later check that its image file is deleted.
    FavouriteItem gone = AppFlow.keep("Kurtas", "k1");
    AppFlow.keep("Kurtis", "k2");
    AppFlow.launch();
    FavoriteWalpapers screen = Robolectric.buildActivity(FavoriteWalpapers.class).setup().get();
    // The activity's item-click listener is called directly with position 0 and null views.
    screen.onItemClick(null, null, 0, 0);
    SetWallpaper photo = Pages.open(shadowOf(screen).getNextStartedActivity()).get();
    assertEquals("KURTAS", photo.titleView.getText().toString());
    WallpaperFragment page = Pages.page(photo, 0);
    assertEquals("Removed from Favourites", tap(page.favButton));
    // In favourite mode, unmarking only sets the item's favourite flag to 0 and leaves it in the
    // list. The real removal waits until back is pressed.
    assertEquals(0, app.favorites.get(0).getFavourite());
    assertEquals("Added to Favourites", tap(page.favButton));
    // Re-adding leaves pendingImages empty. Unmarking again records page position 0 there, which
    // back then acts on.
    assertTrue(app.pendingImages.isEmpty());
    tap(page.favButton);
    assertEquals(0, (int) app.pendingImages.get(0));

    // Back must drop the unmarked k1 from the list, the database and the disk, keep k2, and start
    // FavoriteWalpapers.
    photo.onBackPressed();
    assertEquals(1, app.favorites.size());
    assertEquals("k2", rows().get(0).getKey());
    assertFalse(new File(gone.getImagePath()).exists());
    assertEquals(FavoriteWalpapers.class.getName(),
        shadowOf(photo).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void withoutStorageAFavouriteSaysSoAndKeepsNothing() throws Exception {
    WallpaperFragment page = Pages.page(Pages.openFromGrid(0).get(), 0);
    // Storage is unmounted only after the page has opened, so only the favourite tap sees the
    // missing card.
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
    assertEquals("SD Card not available!", tap(page.favButton));
    assertTrue(rows().isEmpty());
    assertTrue(app.favorites.isEmpty());
    assertEquals(R.drawable.favourite_hover_file, shownResource(page.favButton));
  }

  @Test
  public void setAsWallpaperStartsTheChooserOnTheStoredImageAlsoAfterARotation()
      throws Exception {
    // Position 1 is used so that both the stored image and the page lookup belong to a page other
    // than the first.
    ActivityController<SetWallpaper> controller = Pages.openFromGrid(1);
    SetWallpaper photo = controller.get();
    tap(Pages.page(photo, 1).wallpaperButton);
    Intent chooser = shadowOf(photo).getNextStartedActivity();
    assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
    assertNotNull(attach.getData());

    // recreate rebuilds the activity and its fragments, so the page is looked up again on the new
    // activity. Its big image must be loaded again before the wallpaper button is tapped.
    controller.recreate();
    AppFlow.idle();
    WallpaperFragment page = Pages.page(controller.get(), 1);
    assertNotNull(page.bigImage.getDrawable());
    tap(page.wallpaperButton);
    assertNotNull(shadowOf(controller.get()).getNextStartedActivity());
  }

  @Test
  public void downloadStoresTheImageOnce() throws Exception {
    WallpaperFragment page = Pages.page(Pages.openFromGrid(0).get(), 0);
    assertEquals("Downloaded Successfully", tap(page.downloadButton));
    // The scanner shadow records each path handed to MediaScannerConnection, which shows the
    // download was stored and scanned. The second tap must find the file and refuse to save it
    // again.
    assertTrue(ShadowMediaScannerConnection.getSavedPaths()
        .contains(stored("Fashion Hut", "download").getPath()));
    assertEquals("File Already Exists!!", tap(page.downloadButton));
  }

  @Test
  public void shareSendsThePagesOwnImageWithTheAppTextAlsoAfterAFavouriteAndNeedsANetwork()
      throws Exception {
    SetWallpaper photo = Pages.openFromGrid(2).get();
    WallpaperFragment page = Pages.page(photo, 2);
    page.shareButton.performClick();
    Intent chooser = shadowOf(photo).getNextStartedActivity();
    assertEquals("Share image using", chooser.getStringExtra(Intent.EXTRA_TITLE));
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertNotNull(send.<Uri>getParcelableExtra(Intent.EXTRA_STREAM));
    assertEquals(photo.getString(R.string.app_share), send.getStringExtra(Intent.EXTRA_TEXT));
    // The static currentBitmap must hold this page's own bitmap, not that of a neighbouring page
    // loaded by the pager.
    assertSame(((BitmapDrawable) page.bigImage.getDrawable()).getBitmap(),
        WallpaperFragment.currentBitmap);
    tap(page.favButton);
    page.shareButton.performClick();
    assertNotNull(shadowOf(photo).getNextStartedActivity());

    // With no active network, share shows a toast instead of starting a chooser. That is why a
    // plain click is used here and the latest toast is read directly.
    shadowOf((ConnectivityManager) photo.getSystemService(Context.CONNECTIVITY_SERVICE))
        .setActiveNetworkInfo(null);
    page.shareButton.performClick();
    assertEquals("No Internet Connection", ShadowToast.getTextOfLatestToast());
  }
}
