/*
 * Shows the disclaimer as an activity: fonts are loaded into GlobalClass before the description
 * and header take the regular and medium typefaces, a screen view is sent to Analytics, and
 * finishDialog closes it.
 */
package com.ixnelor.dress.collection;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class DisclaimerDialog extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.disclaimer);
    ((GlobalClass) getApplicationContext()).loadFonts(this);

    TextView description = (TextView) findViewById(R.id.description);
    TextView header = (TextView) findViewById(R.id.header);
    description.setTypeface(((GlobalClass) getApplicationContext()).typefaceRegular);
    header.setTypeface(((GlobalClass) getApplicationContext()).typefaceMedium);

    trackScreen();
  }

  private void trackScreen() {
    // Get tracker.
    Tracker t = ((GlobalClass) getApplication()).getTracker();
    // Set screen name.
    t.setScreenName("Disclaimer Screen");

    // Send a screen view.
    t.send(new HitBuilders.ScreenViewBuilder().build());

  }

  /**
   * Takes the clicked view as a click handler but ignores it; finishing the activity returns to
   * whichever screen started it.
   */
  public void finishDialog(View view) {
    finish();
  }
}
