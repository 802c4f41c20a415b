package com.ixnelor.dress.collection;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Runs the main looper until what the app does on its background threads has come back.
 */
final class AppFlow {

  private AppFlow() {
  }

  static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  static void idleFor(long millis) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static void until(Callable<Boolean> done) throws Exception {
    long end = System.currentTimeMillis() + 20000;
    while (true) {
      idle();
      if (done.call()) {
        return;
      }
      assertTrue("timed out", System.currentTimeMillis() < end);
      Thread.sleep(10);
    }
  }
}
