/*
 * Checks the navigation drawer of IndexActivity: the menu button toggles it, category rows switch
 * the title, highlight and grid, header and separator rows do nothing, and action rows start their
 * screens. Each test builds a fresh activity and advances the clock one second. tapRow clicks with
 * the adapter's own row view and then draws frames so drawer slides finish. selectedPosition is
 * static, so it is reset after every test.
 */
package com.ixnelor.dress.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.GridView;
import android.widget.TextView;

import com.ixnelor.dress.collection.data.CategoryItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

  private IndexActivity index;

  @Before
  public void openIndex() {
    index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    // A second of clock time lets the drawer finish opening, which the first test relies on.
    AppFlow.idleFor(1000);
  }

  @After
  public void resetSelection() {
    // The static selection outlives the activity and would carry into the next test; setting it
    // back to 1 gives every test the same start.
    IndexActivity.selectedPosition = 1;
  }

  private void settle() {
    AppFlow.frames(index);
  }

  private void tapRow(int position) {
    // The position doubles as the row id passed to the click.
    index.drawerList.performItemClick(
        index.drawerList.getAdapter().getView(position, null, index.drawerList), position,
        position);
    settle();
  }

  private Intent nextStarted() {
    return shadowOf(index).getNextStartedActivity();
  }

  @Test
  public void menuButtonOpensAndClosesTheDrawer() {
    assertTrue(index.drawerLayout.isDrawerOpen(index.drawerList));
    index.findViewById(R.id.imgbtn_drawer_menu).performClick();
    settle();
    assertFalse(index.drawerLayout.isDrawerOpen(index.drawerList));
    index.findViewById(R.id.imgbtn_drawer_menu).performClick();
    settle();
    assertTrue(index.drawerLayout.isDrawerOpen(index.drawerList));
  }

  @Test
  public void categoryRowSwitchesTitleHighlightAndGrid() {
    // Row 3 is Kurtis: the title, the selection and the grid's first bundled drawable all follow
    // it, and the drawer closes.
    tapRow(3);
    assertEquals("Kurtis",
        ((TextView) index.findViewById(R.id.tv_action_head)).getText().toString());
    assertEquals(3, IndexActivity.selectedPosition);
    ColorDrawable highlight = (ColorDrawable) index.drawerList.getAdapter().getView(3, null,
        index.drawerList).findViewById(R.id.content_layout_with_icons).getBackground();
    // The selected row's background colour.
    assertEquals(0xFFE4EBFA, highlight.getColor());
    GridView grid = (GridView) index.findViewById(R.id.categories_gridview);
    assertEquals("drawable/kurtis_1", ((CategoryItem) grid.getAdapter().getItem(0)).getUrl());
    assertFalse(index.drawerLayout.isDrawerOpen(index.drawerList));
  }

  @Test
  public void headerAndSeparatorRowsDoNothing() {
    // Row 0 is the header and row 7 a separator; neither starts a screen nor changes the category.
    tapRow(0);
    tapRow(7);
    assertNull(nextStarted());
    assertEquals("Dresses & Skirts",
        ((TextView) index.findViewById(R.id.tv_action_head)).getText().toString());
    GridView grid = (GridView) index.findViewById(R.id.categories_gridview);
    assertEquals("drawable/dressesskirts_1",
        ((CategoryItem) grid.getAdapter().getItem(0)).getUrl());
  }

  @Test
  public void actionRowsStartTheirScreens() {
    // Rows 8 to 12 in turn give the favourites screen, the share chooser, a view intent, the
    // disclaimer and the about screen; nextStarted pops each started intent in order.
    tapRow(8);
    assertEquals(FavoriteWalpapers.class.getName(), nextStarted().getComponent().getClassName());
    tapRow(9);
    Intent chooser = nextStarted();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    // The shared text is the app_share string, wrapped in the chooser's EXTRA_INTENT.
    assertEquals(index.getString(R.string.app_share), share.getStringExtra(Intent.EXTRA_TEXT));
    tapRow(10);
    assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
    tapRow(11);
    assertEquals(DisclaimerDialog.class.getName(), nextStarted().getComponent().getClassName());
    tapRow(12);
    assertEquals(AboutUs.class.getName(), nextStarted().getComponent().getClassName());
  }
}
