/*
 * Test helpers around Robolectric's paused main looper. idle and idleFor run queued main-thread
 * work, frames also draws, and until polls a condition in real time while background threads
 * finish. keep writes a favourite's files and row, and launch starts Splash and waits for its
 * favourites load to deliver. Tests call keep before launch so that Splash sees the rows.
 */
package com.ixnelor.dress.collection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.ixnelor.dress.collection.data.FavouriteItem;
import com.ixnelor.dress.collection.data.WallpaperDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Runs the main looper until what the app does on its background threads has come back.
 */
public final class AppFlow {

  private AppFlow() {
  }

  public static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  public static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  /** Draws frames while the clock runs, as slides and view animations need. */
  public static void frames(Activity activity) {
    View decor = activity.getWindow().getDecorView();
    Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(),
        Bitmap.Config.ARGB_8888));
    // Forty frames of 25 ms advance the clock by one second in total.
    for (int frame = 0; frame < 40; frame++) {
      idleFor(25);
      decor.draw(canvas);
    }
  }

  public static void until(Callable<Boolean> done) throws Exception {
    // A wall-clock deadline of 20 seconds, since the awaited work runs on real threads.
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      idle();
      if (done.call()) {
        return;
      }
      assertTrue("timed out", System.currentTimeMillis() < end);
      // Sleeping lets those threads progress before the looper runs again.
      Thread.sleep(10);
    }
  }

  /** Keeps a favourite as the photo page does: two image files and a row. */
  public static FavouriteItem keep(String name, String key) throws Exception {
    File dir = RuntimeEnvironment.getApplication().getFilesDir();
    // File names are the key plus a suffix: key k1 gives k1_thumbnail.png and k1_backgrounds.png.
    File thumb = new File(dir, key + "_thumbnail.png");
    File image = new File(dir, key + "_backgrounds.png");
    for (File file : new File[] { thumb, image }) {
      FileOutputStream out = new FileOutputStream(file);
      // A 6x8 PNG, so both files decode as images.
      Bitmap.createBitmap(6, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
          out);
      out.close();
    }
    FavouriteItem item = new FavouriteItem(name, image.getPath(), thumb.getPath(), 1, key);
    // save gives the returned item its row id.
    new WallpaperDatabase(RuntimeEnvironment.getApplication()).save(item);
    return item;
  }

  /** Launches the app as the launcher does, and waits until Splash has loaded the favourites. */
  public static void launch() throws Exception {
    Robolectric.buildActivity(Splash.class).setup();
    // LoadWallpapersTask runs on the serial executor: what is queued after it runs once it is done.
    CountDownLatch loaded = new CountDownLatch(1);
    AsyncTask.SERIAL_EXECUTOR.execute(loaded::countDown);
    // Fails the test if the queue has not reached the marker within 20 seconds.
    assertTrue(loaded.await(20, TimeUnit.SECONDS));
    // Runs the main-thread work the finished task posted, such as delivering its result.
    idle();
  }
}
