/*
 * Walks through the first launch: the tap-to-enter control on Splash starts IndexActivity and
 * finishes Splash. The index then opens on Dresses & Skirts with its ten bundled photos. The
 * started intent is passed back to Robolectric so the index receives what Splash sent.
 */
package com.ixnelor.dress.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnelor.dress.collection.data.CategoryItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

  @Test
  public void tapToEnterOpensTheFirstCategoryWithItsBundledPhotos() {
    Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    Splash splash = Robolectric.buildActivity(Splash.class, launch).setup().get();
    splash.findViewById(R.id.taptoenter).performClick();

    Intent next = shadowOf(splash).getNextStartedActivity();
    assertEquals(IndexActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(splash.isFinishing());

    IndexActivity index = Robolectric.buildActivity(IndexActivity.class, next).setup().get();
    // Runs the main-thread work the index queued while setting up the grid.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("Dresses & Skirts",
        ((TextView) index.findViewById(R.id.tv_action_head)).getText().toString());
    GridView grid = (GridView) index.findViewById(R.id.categories_gridview);
    for (int i = 0; i < 10; i++) {
      // Bundled entries are numbered from 1, so grid position i holds dressesskirts_(i+1), and
      // each cell gets a drawable from it.
      assertEquals("drawable/dressesskirts_" + (i + 1),
          ((CategoryItem) grid.getAdapter().getItem(i)).getUrl());
      ImageView cell = (ImageView) grid.getAdapter().getView(i, null, grid)
          .findViewById(R.id.grid_image);
      assertNotNull(cell.getDrawable());
    }
  }
}
