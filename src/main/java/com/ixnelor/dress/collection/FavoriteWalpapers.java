/*
 * Lists the favourites held in GlobalClass.favorites in a grid under a custom action bar whose
 * drawer button is hidden. If the list is empty, it only shows a centred toast and leaves the grid
 * without an adapter; otherwise the grid is backed directly by that list. Tapping a cell opens
 * SetWallpaper in favourite mode at that position and closes this screen.
 */
package com.ixnelor.dress.collection;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixnelor.dress.collection.adapter.CategoryGridAdapter;
import com.ixnelor.dress.collection.viewpager.SetWallpaper;

public class FavoriteWalpapers extends AppCompatActivity implements AdapterView.OnItemClickListener {

  private GridView gridView;
  TextView titleView;
  private CategoryGridAdapter favoriteAdapter;
  private Toast toast;
  private ActionBar actionBar;

  private void setupActionBar() {

    actionBar = getSupportActionBar();
    actionBar.show();
    // Only the home and custom-view options stay on, so actionbar_view replaces the default title;
    // its children can be found by id only after setCustomView has added them.
    actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
    actionBar.setCustomView(R.layout.actionbar_view);

    titleView = (TextView) findViewById(R.id.tv_action_head);
    titleView.setText("Favorite");

    ImageButton menuButton = (ImageButton) findViewById(R.id.imgbtn_drawer_menu);
    menuButton.setVisibility(View.GONE);
    actionBar.setDisplayShowCustomEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);

  }

  private void trackScreen() {
    // Get tracker.
    Tracker t = ((GlobalClass) getApplication()).getTracker();
    // Set screen name.
    t.setScreenName("Favorite Screen");

    // Send a screen view.
    t.send(new HitBuilders.ScreenViewBuilder().build());

  }

  private void setupGrid() {
    // The spacing values are in pixels, and the light grey background shows through the gaps as
    // separators between cells.
    gridView = (GridView) findViewById(R.id.categories_gridview);
    gridView.setBackgroundColor(Color.LTGRAY);
    gridView.setVerticalSpacing(8);
    gridView.setHorizontalSpacing(8);

  }

  private void loadAd() {
    // Requesting ad
    AdView mAdview = (AdView) findViewById(R.id.adView);
    mAdview.loadAd(new AdRequest.Builder().build());

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Reuses the layout main, which holds the same grid id and ad view that the category screen
    // uses.
    setContentView(R.layout.main);
    setupGrid();
    setupActionBar();
    loadAd();
    ((GlobalClass) getApplication()).loadFonts(this);

    if (((GlobalClass) getApplication()).favorites.isEmpty()) {
      toast = Toast.makeText(getBaseContext(), "No favorite Images found.", Toast.LENGTH_SHORT);
      toast.setGravity(Gravity.CENTER, 0, 0);
      toast.show();
    } else {
      favoriteAdapter = new CategoryGridAdapter(this, ((GlobalClass) getApplication()).favorites);
      gridView.setAdapter(favoriteAdapter);
    }

    // The listener is set even when no adapter was attached; an empty grid has no cells, so no
    // click can arrive in that case.
    gridView.setOnItemClickListener(this);
    trackScreen();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Intent intent = new Intent(this, SetWallpaper.class);
    intent.putExtra("POSITION", position);
    intent.putExtra("DATA_IDENTIFIER", "favorite");
    // position indexes favorites directly, so grid positions must match the list order, and each
    // entry must be a FavouriteItem.
    intent.putExtra("CATEGORY_NAME",
        ((GlobalClass) getApplication()).favorites.get(position).getTitle());

    startActivity(intent);
    // Because this screen finishes here, returning from SetWallpaper does not come back to the
    // list; it must be started again to show any change to favorites.
    finish();
  }

}
