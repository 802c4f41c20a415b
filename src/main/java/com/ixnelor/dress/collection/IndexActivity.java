/*
 * Main screen, which shows one category fragment in main_content inside a navigation drawer.
 * onCreate grafts the drawer into the window decor, sets up the custom action bar and the drawer
 * list, then shows category 1 with the drawer open. Drawer clicks go through onItemClick, which
 * updates the static selectedPosition and the title for category rows, then through selectItem,
 * which routes each row to a fragment swap, a share chooser or another activity. DrawerMenuAdapter
 * reads selectedPosition to highlight a row.
 */
package com.ixnelor.dress.collection;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ixnelor.dress.collection.adapter.DrawerMenuAdapter;

public class IndexActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

	/**
	 * Package-visible so DrawerToggleListener can open and close the drawer. Both stay null until
	 * setupDrawer runs.
	 */
	DrawerLayout drawerLayout;
	ListView drawerList;

	DrawerMenuAdapter adapter;
	private TextView title;
	private ActionBar ab;
	/**
	 * Static so DrawerMenuAdapter can highlight the row. onCreate sets it to 1 to match the fragment
	 * and title it sets.
	 */
	public static int selectedPosition = 1;

	/**
	 * Indexed by drawer row minus one, e.g. row 3 gives categories[2], "Kurtis".
	 */
	String[] categories = { "Dresses & Skirts", "Kurtas", "Kurtis",
			"Lawn Dresses", "Party Dresses", "Shalwar Kameez" };

	/**
	 * One entry per drawer row. The empty strings at 0 and 7 are the header and separator rows,
	 * and the indices match the branches in selectItem.
	 */
	String[] menuItems = { "", "Dresses & Skirts", "Kurtas", "Kurtis",
			"Lawn Dresses", "Party Dresses", "Shalwar Kameez", "", "Favorite",
			"Share", "More Apps", "Disclaimer", "About Us" };

	/**
	 * The category number is the drawer row (1 to 6) and is not zero-based. It travels to the
	 * fragment under the "CATEGORY" argument.
	 */
	public static AndroidFlickrActivity newCategoryFragment(int category) {
		Bundle args = new Bundle();
		args.putInt("CATEGORY", category);
		AndroidFlickrActivity frag = new AndroidFlickrActivity();
		frag.setArguments(args);
		return frag;
	}

	private void initAnalytics() {

		Tracker tracker = ((GlobalClass) this.getApplication())
				.getTracker();
		tracker.setScreenName("Index Screen");
		tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	/**
	 * Must run after setContentView so that decor child 0 already holds the inflated content,
	 * which becomes child 0 of drawer_content.
	 */
	private void wrapContentInDrawer() {
		// "wrap" the content view into a parent layout which has a drawer
		DrawerLayout drawer = (DrawerLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.decor, null);

		// here, the decor is the original Android decor
		ViewGroup decor = (ViewGroup) getWindow().getDecorView();

		// take the first child of the decor away from its parent
		// and move it to the front of the drawer's content frame
		View child = decor.getChildAt(0);
		decor.removeView(child);
		((LinearLayout) drawer.findViewById(R.id.drawer_content)).addView(child, 0);

		View drawerView = drawer.findViewById(R.id.drawer);
		// The drawer now lives in the full-window decor, so its top padding keeps the list rows
		// from sitting under the status bar.
		drawerView.setPadding(0, getStatusBarHeight(), 0, 0);
		// put everything back into the decor
		decor.addView(drawer);
	}

	/**
	 * Reads the platform's status_bar_height dimension in pixels and falls back to 0 when the
	 * resource id is not found.
	 */
	private int getStatusBarHeight() {
		int resourceId = getResources().getIdentifier("status_bar_height",
				"dimen", "android");
		if (resourceId > 0) {
			return getResources().getDimensionPixelSize(resourceId);
		}
		return 0;
	}

	private void setupActionBar() {

		ab = getSupportActionBar();
		ab.show();
		ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_CUSTOM);
		ab.setCustomView(R.layout.actionbar_view);

		title = (TextView) findViewById(R.id.tv_action_head);
		// Matches category 1, which onCreate shows first.
		title.setText("Dresses & Skirts");
		
		ImageButton imgBtnMenu = (ImageButton) findViewById(R.id.imgbtn_drawer_menu);

		imgBtnMenu.setOnClickListener(new DrawerToggleListener(this));
		ab.setDisplayShowCustomEnabled(true);
		ab.setDisplayShowTitleEnabled(false);
	}

	private void setupDrawer() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawerList = (ListView) findViewById(R.id.drawer);
		adapter = new DrawerMenuAdapter(this, menuItems);
		drawerList.setAdapter(adapter);
		drawerList.setOnItemClickListener(this);
	}

	public void selectItem(int position) {

		// Runs for every row, including the header and the separator, so any click closes the
		// drawer.
		drawerLayout.closeDrawer(drawerList);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

		// Covers drawer rows 1-6 and replaces the category fragment. Row 0, the header, and row 7,
		// the separator, match no branch and do nothing.
		if (position >= 1 && position < 7) {
			ft.replace(R.id.main_content,
					newCategoryFragment(position));
			ft.commit();

		} else if (position == 8) {
			startActivity(new Intent(IndexActivity.this, FavoriteWalpapers.class));

		} else if (position == 9) {

			// Share row: a plain-text ACTION_SEND that is always shown through a chooser.
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);

			shareIntent.setType("text/plain");
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Ladies Dress Collection");
			shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_share));
			startActivity(Intent.createChooser(shareIntent, "Share via"));
		} else if (position == 10) {

			// More Apps row opens the store listing as an ACTION_VIEW link.
			startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/developer?id=Example%20Studio")));

		} else if (position == 11) {

			startActivity(new Intent(IndexActivity.this, DisclaimerDialog.class));
		} else if (position == 12) {

			startActivity(new Intent(IndexActivity.this, AboutUs.class));

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		wrapContentInDrawer();
		setupActionBar();
		setupDrawer();

		// selectedPosition is static and keeps its value across activity instances, so it is reset
		// here to match the fragment shown below.
		selectedPosition = 1;
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.replace(R.id.main_content,
				newCategoryFragment(1));
		ft.commit();
		// The drawer starts open on launch.
		drawerLayout.openDrawer(drawerList);

		initAnalytics();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// Only category rows move the highlight and change the title. Other rows leave both on the
		// current category. notifyDataSetChanged makes the adapter redraw the highlight.
		if (position == 1 || position == 2 || position == 3 || position == 4
				|| position == 5 || position == 6) {
			selectedPosition = position;
			adapter.notifyDataSetChanged();
			title.setText(categories[position - 1]);
		}
		selectItem(position);

	}
}
