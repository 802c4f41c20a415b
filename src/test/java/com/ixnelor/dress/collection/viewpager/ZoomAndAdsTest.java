/*
 * Robolectric tests of the zoom screen reached from a photo page, and of ad timing on that page.
 * Synthetic two-finger events make a pinch, and its effect is read from the x scale of the image
 * matrix. Ads and analytics are counted by the log lines the ad and tracker classes write.
 * Simulated time is advanced with AppFlow.idleFor. AdView.fill is a static shared by all tests, so
 * it is reset after each one.
 */
package com.ixnelor.dress.collection.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.ixnelor.dress.collection.AppFlow;
import com.ixnelor.dress.collection.PinchToZoom;
import com.ixnelor.dress.collection.imageloader.ZoomImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ZoomAndAdsTest {

  @After
  public void noFill() {
    AdView.fill = false;
  }

  /**
   * Builds one pointer per x value, with ids 0, 1, and so on, all at y 200. The pointer count is
   * xs.length, and the down and event times are both 0.
   */
  private static MotionEvent touch(int action, float... xs) {
    MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
    MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
    for (int i = 0; i < xs.length; i++) {
      properties[i] = new MotionEvent.PointerProperties();
      properties[i].id = i;
      properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
      coords[i] = new MotionEvent.PointerCoords();
      coords[i].x = xs[i];
      coords[i].y = 200;
      coords[i].pressure = 1;
      coords[i].size = 1;
    }
    return MotionEvent.obtain(0, 0, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0,
        InputDevice.SOURCE_TOUCHSCREEN, 0);
  }

  // Two fingers spread from span "from" to span "to" across the view's middle.
  private static void pinch(View view, float from, float to) {
    float c = view.getWidth() / 2f;
    // Pointer down and pointer up events carry the acting pointer's index in the bits at
    // ACTION_POINTER_INDEX_SHIFT. Shifting 1 there marks the second finger, index 1.
    int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, c - from / 2));
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | second, c - from / 2,
        c + from / 2));
    for (int step = 1; step <= 10; step++) {
      // The span grows in ten equal moves. For example, from 180 to 300 it rises by 12 each time:
      // 192, 204, and so on up to 300.
      float span = from + (to - from) * step / 10;
      view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, c - span / 2, c + span / 2));
    }
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | second, c - to / 2, c + to / 2));
    view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, c - to / 2));
  }

  /**
   * The tests treat the matrix's horizontal scale as the zoom level, relative to the scale
   * measured just after the image was fitted.
   */
  private static float scale(ZoomImageView view) {
    float[] values = new float[9];
    view.getImageMatrix().getValues(values);
    return values[Matrix.MSCALE_X];
  }

  private static int logged(String tag) {
    return ShadowLog.getLogsForTag(tag).size();
  }

  @Test
  public void tappingThePhotoZoomsItsOwnImageWhichPinchesUpToFourTimes() throws Exception {
    SetWallpaper photo = Pages.openFromGrid(2).get();
    WallpaperFragment page = Pages.page(photo, 2);
    page.bigImage.performClick();
    Intent intent = shadowOf(photo).getNextStartedActivity();
    assertEquals(PinchToZoom.class.getName(), intent.getComponent().getClassName());

    PinchToZoom zoom = Robolectric.buildActivity(PinchToZoom.class, intent).setup().get();
    ZoomImageView view = (ZoomImageView) ((ViewGroup) zoom.findViewById(android.R.id.content))
        .getChildAt(0);
    assertSame(((BitmapDrawable) page.bigImage.getDrawable()).getBitmap(),
        ((BitmapDrawable) view.getDrawable()).getBitmap());
    // fitted is the scale right after setup. One pinch from 180 to 300 must raise it by more than
    // 30 percent. Four more pinches must stop it at exactly four times fitted, so that is the
    // limit.
    float fitted = scale(view);
    pinch(view, 180, 300);
    assertTrue(scale(view) > fitted * 1.3f);
    for (int i = 0; i < 4; i++) {
      pinch(view, 180, 300);
    }
    assertEquals(4 * fitted, scale(view), 0.001f);
    // The tracker logs under the Analytics tag, so this checks that the page sent a screen view
    // with its screen name.
    assertTrue(ShadowLog.getLogsForTag("Analytics").stream()
        .anyMatch(item -> item.msg.endsWith("screenview: View Pager Screen")));
  }

  @Test
  public void interstitialsFollowAfter10Then35Then70SecondsAndPauseStopsTheTimer()
      throws Exception {
    ActivityController<SetWallpaper> controller = Pages.openFromGrid(0);
    // No interstitial after 9.9 seconds, and one after 100 ms more, pins the first at 10 seconds
    // after the page opens.
    AppFlow.idleFor(9900);
    assertEquals(0, logged("InterstitialAd"));
    AppFlow.idleFor(100);
    assertEquals(1, logged("InterstitialAd"));
    controller.pause();
    // Nothing is shown during 40 seconds of pause. After resume, the second interstitial comes 35
    // seconds later and the third 70 seconds after that. A further 300 seconds proves there is no
    // fourth.
    AppFlow.idleFor(40000);
    assertEquals(1, logged("InterstitialAd"));
    controller.resume();
    AppFlow.idleFor(35000);
    assertEquals(2, logged("InterstitialAd"));
    AppFlow.idleFor(70000);
    assertEquals(3, logged("InterstitialAd"));
    AppFlow.idleFor(300000);
    assertEquals(3, logged("InterstitialAd"));
  }

  @Test
  public void bannerShowsWhenLoadedHidesWhenFailedAndIsRequestedAgain() throws Exception {
    // Setting fill before the page opens makes its first banner load succeed, which shows the
    // banner.
    AdView.fill = true;
    SetWallpaper photo = Pages.openFromGrid(0).get();
    int requests = logged("AdView");
    assertEquals(View.VISIBLE, photo.adView.getVisibility());
    AdView.fill = false;
    // Within 60 seconds the page requests a banner once more. With fill off that request fails,
    // and the banner must then be gone.
    AppFlow.idleFor(60000);
    assertEquals(requests + 1, logged("AdView"));
    assertEquals(View.GONE, photo.adView.getVisibility());
  }
}
