/*
 * Starts the app as a phone would, in its host (Robolectric): starts the Flickr stand-in over the
 * sample photos in stubs/flickr/photos, points the app at it (the flickr.api setting and the HTTP
 * proxy), launches the manifest's launcher activity and prints what the screen shows. Run by the
 * README's start command.
 */
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import flickr.FlickrStandIn;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class Start {

  @Test
  public void start() throws Exception {
    FlickrStandIn flickr = FlickrStandIn.start(new File("stubs/flickr/photos"));
    System.setProperty("flickr.api", flickr.restUrl());
    System.setProperty("http.proxyHost", "127.0.0.1");
    System.setProperty("http.proxyPort", String.valueOf(flickr.port()));

    String app = RuntimeEnvironment.getApplication().getPackageName();
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(app);
    Class<?> launcher = Class.forName(launch.getComponent().getClassName());
    Activity screen = (Activity) Robolectric.buildActivity(launcher.asSubclass(Activity.class),
        launch).setup().get();

    StringBuilder shown = new StringBuilder("\n== " + launcher.getSimpleName() + " ==\n");
    print(screen.getWindow().getDecorView(), shown);
    System.out.println(shown);
    flickr.stop();
  }

  private static void print(View view, StringBuilder out) {
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
      out.append("text: ").append(((TextView) view).getText()).append('\n');
    } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
      out.append("image: ").append(view.getContentDescription() != null
          ? view.getContentDescription() : "picture").append('\n');
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), out);
      }
    }
  }
}
