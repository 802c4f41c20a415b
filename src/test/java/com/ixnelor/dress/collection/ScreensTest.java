/*
 * Checks the texts and typefaces of the about and disclaimer screens. Through ShadowLog it also
 * checks that every screen sends one screen view and that only the ad screens request a banner.
 * Screen views are compared in the order the activities are built, so that order must match the
 * screens array.
 */
package com.ixnelor.dress.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Log;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

  /**
   * Collects only the message texts logged under the tag, oldest first.
   */
  private static List<String> logged(String tag) {
    List<String> messages = new ArrayList<String>();
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
      messages.add(item.msg);
    }
    return messages;
  }

  @Test
  public void aboutShowsItsTextsInTheAppTypefaces() {
    AboutUs about = Robolectric.buildActivity(AboutUs.class).setup().get();
    GlobalClass app = (GlobalClass) about.getApplication();
    TextView content = (TextView) about.findViewById(R.id.txt_about);
    assertEquals(about.getString(R.string.about_text), content.getText().toString());
    // assertSame, because the view must hold the very typeface object the app keeps, not an equal
    // copy.
    assertSame(app.typefaceMedium, content.getTypeface());
    assertSame(app.typefaceMedium, ((TextView) about.findViewById(R.id.name_app)).getTypeface());
    assertSame(app.typefaceRegular, ((TextView) about.findViewById(R.id.version)).getTypeface());
    assertSame(app.typefaceRegular, ((TextView) about.findViewById(R.id.brand)).getTypeface());
  }

  @Test
  public void disclaimerShowsItsTextsAndItsCloseControlFinishesIt() {
    DisclaimerDialog disclaimer = Robolectric.buildActivity(DisclaimerDialog.class).setup().get();
    GlobalClass app = (GlobalClass) disclaimer.getApplication();
    TextView description = (TextView) disclaimer.findViewById(R.id.description);
    assertEquals(disclaimer.getString(R.string.disclaimer_text), description.getText().toString());
    assertSame(app.typefaceRegular, description.getTypeface());
    assertSame(app.typefaceMedium,
        ((TextView) disclaimer.findViewById(R.id.header)).getTypeface());
    ((ViewGroup) description.getParent()).getChildAt(2).performClick();
    assertTrue(disclaimer.isFinishing());
  }

  @Test
  public void eachScreenSendsItsScreenViewAndTheAdScreensRequestABanner() {
    Robolectric.buildActivity(Splash.class).setup();
    Robolectric.buildActivity(IndexActivity.class).setup();
    Robolectric.buildActivity(FavoriteWalpapers.class).setup();
    Robolectric.buildActivity(AboutUs.class).setup();
    Robolectric.buildActivity(DisclaimerDialog.class).setup();
    Robolectric.buildActivity(PinchToZoom.class).setup();
    // Runs queued work so each screen's view report is logged before counting.
    AppFlow.idle();
    String[] screens = { "Splash Screen", "Index Screen", "Favorite Screen", "About Us Screen",
        "Disclaimer Screen", "Image Zoom Screen" };
    List<String> views = logged("Analytics");
    // Exactly one screen view per screen; an extra view from any screen shifts the list and fails
    // the test.
    assertEquals(screens.length, views.size());
    for (int i = 0; i < screens.length; i++) {
      // Only the end of each message is matched, after the "screenview: " marker.
      assertTrue(views.get(i), views.get(i).endsWith("screenview: " + screens[i]));
    }
    // The category grid, the favourites and the about screen.
    assertEquals(3, logged("AdView").size());
  }
}
