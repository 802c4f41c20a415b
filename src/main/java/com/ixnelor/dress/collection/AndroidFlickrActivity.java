package com.ixnelor.dress.collection;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.ixnelor.dress.collection.adapter.ImageGridAdapter;
import com.ixnelor.dress.collection.imageloader.FlickrFetcher;
import com.ixnelor.dress.collection.imageloader.ImageStorage;
import com.ixnelor.dress.collection.imageloader.ListCallback;
import com.ixnelor.dress.collection.viewpager.SetWallpaper;

import java.util.List;
import java.util.Locale;

/**
 * Fragment that shows the photos of one category in a grid
 * 
 */
public class AndroidFlickrActivity extends Fragment implements Animation.AnimationListener,
    AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ListCallback {

  private GridView categoriesGridView;
  private RelativeLayout errorLayout;
  private TextView errorText;
  private ImageView warningIcon;
  private ProgressBar progressBar;
  private Animation slideUpAnimation, slideDownAnimation;

  private ImageGridAdapter imageAdapter;
  private int firstVisibleItem, scrollState;
  /**
   * Once true, loadMoreImages never fetches again. It is set after the first scroll fetch, or when
   * onResume() finds more than 11 images.
   */
  private boolean imagesLoaded = false;

  /**
   * categoryIndex counts from 1 into this array, so 1 selects "Dresses & Skirts" and 6 selects
   * "Shalwar Kameez".
   */
  private String[] categories = new String[] { "Dresses & Skirts", "Kurtas", "Kurtis", "Lawn Dresses",
      "Party Dresses", "Shalwar Kameez" };
  private int categoryIndex;
  private String categoryName;

  View rootView;

  /**
   * Function that initilizes views and sets the adapter
   * 
   * @return void
   */
  @SuppressLint("DefaultLocale")
  private void setupViews() {

    // load animations
    slideUpAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up);
    slideDownAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_down);
    slideUpAnimation.setAnimationListener(this);
    slideDownAnimation.setAnimationListener(this);

    // error layout
    errorText = (TextView) rootView.findViewById(R.id.text_error);
    errorLayout = (RelativeLayout) rootView.findViewById(R.id.internet_error);
    warningIcon = (ImageView) rootView.findViewById(R.id.warning);
    progressBar = (ProgressBar) rootView.findViewById(R.id.internetPbar);

    // gridview pagination
    categoriesGridView = (GridView) rootView.findViewById(R.id.categories_gridview);
    // The index comes from the "CATEGORY" argument and is later reduced by one before it is used
    // on categories.
    categoryIndex = getArguments().getInt("CATEGORY", 0);
    categoriesGridView.setBackgroundColor(Color.LTGRAY);
    categoriesGridView.setVerticalSpacing(8);
    categoriesGridView.setHorizontalSpacing(8);

    // set grid listeners
    if (isNetworkAvailable()) {
      // The scroll listener is attached only if a connection exists at setup, so without one,
      // scrolling never requests more images.
      categoriesGridView.setOnScrollListener(this);
    }

    categoryName = categories[categoryIndex - 1];
    // Locale.US keeps the storage and fetch key the same on every device locale, because a Turkish
    // locale would turn "I" into a dotless i.
    categoryName = categoryName.toLowerCase(Locale.US);

    // Saves the current shared image list under the category name before the adapter is built on
    // that same list.
    new ImageStorage(getActivity(), categoryName).save(categoryName,
        ((GlobalClass) getActivity().getApplicationContext()).images);

    // The adapter is built on GlobalClass.images, the same list onResume() checks before calling
    // notifyDataSetChanged.
    imageAdapter = new ImageGridAdapter(getActivity(), ((GlobalClass) getActivity().getApplicationContext()).images,
        false);
    categoriesGridView.setAdapter(imageAdapter);
    categoriesGridView.setOnItemClickListener(this);
  }

  /**
   * This method loads more images once the user has scrolled and the list is idle
   * 
   * @return void
   */
  private void loadMoreImages() {
    // Fetches at most once per fragment. It needs all of these: the grid scrolled past the first
    // item, scrolling stopped, a connection present, and nothing loaded yet.
    if (firstVisibleItem > 0 && scrollState == SCROLL_STATE_IDLE && isNetworkAvailable() == true
        && imagesLoaded == false) {
      loadImages("");
      // Set right after starting the fetch, so later idle scroll events do not start a duplicate
      // fetch.
      imagesLoaded = true;
    }
  }

  /*
   * This function loads advertisent in the given view
   * 
   * @params void
   * 
   * @return void
   */
  private void loadAd() {
    // Requesting ad
    AdView mAdview = (AdView) rootView.findViewById(R.id.adView);
    mAdview.loadAd(new AdRequest.Builder().build());

  }

  /**
   * This method checks for internet availabilty at device
   * 
   * @return status of connection
   */
  public boolean isNetworkAvailable() {

    ConnectivityManager manager = (ConnectivityManager) getActivity().getSystemService(
        Context.CONNECTIVITY_SERVICE);
    /*
     * Checking availability of all network connections
     */
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();

    // A null result means there is no active network. Otherwise the network must report both
    // connected and available.
    return networkInfo != null && networkInfo.isConnected() && networkInfo.isAvailable();

  }

  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    rootView = inflater.inflate(R.layout.main, container, false);

    loadAd();
    setupViews();
    ((GlobalClass) getActivity().getApplicationContext()).loadFonts(getActivity());

    // When offline, the error panel slides down and shows the warning icon and a message instead
    // of the progress bar.
    if (!isNetworkAvailable()) {
      errorLayout.setVisibility(View.VISIBLE);
      errorLayout.startAnimation(slideDownAnimation);
      progressBar.setVisibility(View.GONE);
      warningIcon.setVisibility(View.VISIBLE);
      errorText.setText("Internet Connection Error. Tap to Connect");

    }

    return rootView;
  }

  public void loadImages(String query) {
    FlickrFetcher task = new FlickrFetcher();
    task.setListener(this);
    task.fetch(getActivity(), categoryName, categoryIndex);
  }

  /**
   * Saves the fetched URLs under the category and then rebuilds the adapter from
   * GlobalClass.images. Any exception is only printed, and the grid keeps its previous adapter.
   */
  @Override
  public void onLoaded(List imageURLs) {
    // Save the results and set a new adapter on the grid

    try {
      // saving image into local storage
      ImageStorage imageStorage = new ImageStorage(getActivity(), categoryName);
      imageStorage.save(categoryName, imageURLs);

      imageAdapter = new ImageGridAdapter(getActivity(), ((GlobalClass) getActivity().getApplicationContext()).images,
          false);
      categoriesGridView.setAdapter(imageAdapter);

    } catch (Exception evt) {
      evt.printStackTrace();
    }

  }

  @Override
  public void onResume() {
    super.onResume();
    // More than 11 entries (12 or more) counts as fully loaded. The grid is then refreshed and
    // further scroll fetches are blocked.
    if (((GlobalClass) getActivity().getApplicationContext()).images.size() > 11) {
      // all the images are loaded now
      imageAdapter.notifyDataSetChanged();
      imagesLoaded = true;
    }
  }

  @Override
  public void onAnimationEnd(Animation animation) {
    // Only an animation lasting exactly 500 ms hides the error panel when it ends; any other
    // duration leaves it visible.
    if (animation.getDuration() == 500)
      errorLayout.setVisibility(View.GONE);
  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationStart(Animation animation) {

  }

  @SuppressLint("DefaultLocale")
  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    // The tapped position, the "online" identifier and the category label go to SetWallpaper as
    // extras. The lowercased name is also stored globally.
    Intent intent = new Intent(getActivity(), SetWallpaper.class);
    intent.putExtra("POSITION", position);
    intent.putExtra("DATA_IDENTIFIER", "online");
    intent.putExtra("CATEGORY_NAME", categories[(categoryIndex - 1)]);
    ((GlobalClass) getActivity().getApplicationContext()).categoryName = categories[(categoryIndex - 1)]
        .toLowerCase(Locale.US);

    startActivity(intent);

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    // Only remembers the first visible item; loading is triggered from
    // onScrollStateChanged.
    this.firstVisibleItem = firstVisibleItem;
  }

  @Override
  public void onScrollStateChanged(AbsListView view, int scrollState) {
    // this method updates scroll state variable and calls loadMoreImages.
    // The actual logic of pagination is in loadMoreImages.
    // This is the listener function defined in AbsListView which is monitoring the scroll state
    // continously
    this.scrollState = scrollState;
    loadMoreImages();
  }

}
