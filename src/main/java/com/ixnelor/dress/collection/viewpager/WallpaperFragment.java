/*
 * Shows one wallpaper page in a pager and handles its buttons. loadItem reads the page's entry by
 * position from the favourites or images list held by the GlobalClass application, and decodes its
 * bitmap from a saved file, a bundled resource, or the app's bitmap cache. When the bitmap is
 * missing, loadItem starts an ImageDownloadTask or a ConnectionCheckTask; both read and write this
 * fragment's package-private views and fields. onClick tells the six tappable views apart by their
 * integer tags and routes them to favouriting, wallpaper, download, share, retry or zoom. Every
 * page shares the static currentBitmap.
 */
package com.ixnelor.dress.collection.viewpager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnelor.dress.collection.GlobalClass;
import com.ixnelor.dress.collection.PinchToZoom;
import com.ixnelor.dress.collection.R;
import com.ixnelor.dress.collection.data.CategoryItem;
import com.ixnelor.dress.collection.data.WallpaperDatabase;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;

public class WallpaperFragment extends Fragment implements View.OnClickListener,
		Animation.AnimationListener {

	/**
	 * Static, so every instance of this fragment shares it, and whichever loadItem or task wrote
	 * last holds it. Share, zoom and favourite-mode set as wallpaper first point it at the bitmap
	 * their own page shows.
	 */
	public static Bitmap currentBitmap;
	public static Bitmap thumbBitmap;
	String title, savedPath, listType;
	private View itemView;
	private TextView titleText;
	private RelativeLayout container;
	int position = 0;
	private int favIndex = 0;
	GlobalClass app;
	/**
	 * onClick sets downloadRequested and wallpaperRequested as an exclusive pair just before each
	 * "setWallpaperAndDownload" task starts.
	 */
	boolean loaded = false, downloadRequested = false,
			wallpaperRequested = false, ready = false;
	ImageView bigImage, progressShow, downloadButton, wallpaperButton,
			shareButton, warningIcon, favButton;
	/**
	 * keyword is the item id, and the cache key is keyword + "keyword". fileKey is set here only
	 * for positions 0 to 9, from resourcePath, and isFavourite matches it against the favourite
	 * keys.
	 */
	String resourcePath, resourceName, fileKey, keyword;
	Toast toast;
	RelativeLayout errorPanel;
	ProgressBar errorBar, loadingBar;
	TextView errorText;
	Uri imageUri;
	Animation slideUpAnim;
	/**
	 * When false, onCreateView defers page 10 and disables the action buttons on pages above 9
	 * until loadItem runs for a favourite.
	 */
	private boolean immediate;

	/**
	 * The system restores fragments through the no-arg constructor, with the arguments set here,
	 * and onCreate reads them back.
	 */
	public WallpaperFragment(int position, String type, Context context,
			boolean loadImmediate) {
		this.position = position;
		listType = type;
		immediate = loadImmediate;
		// This value is replaced in onCreate from the activity, which also covers fragments the
		// system re-creates through the no-arg constructor.
		app = ((GlobalClass) context.getApplicationContext());
		Bundle args = new Bundle();
		args.putInt("POSITION", position);
		args.putString("LIST_TYPE", type);
		args.putBoolean("IMMEDIATE", loadImmediate);
		setArguments(args);
	}

	public WallpaperFragment() {

	}

	/**
	 * Registers this fragment as the listener on all six tappable views. It also loads slide_up
	 * with this fragment as its listener, so onAnimationEnd can hide the error panel once the
	 * slide finishes.
	 */
	private void bindViews(View view) {
		titleText = (TextView) view.findViewById(R.id.image_title);
		view.findViewById(R.id.view1).bringToFront();

		favButton = (ImageView) view.findViewById(R.id.fav);
		bigImage = (ImageView) view.findViewById(R.id.big_image);
		downloadButton = (ImageView) view.findViewById(R.id.download);
		wallpaperButton = (ImageView) view.findViewById(R.id.set_wallpaper);
		progressShow = (ImageView) view.findViewById(R.id.progressBarShow);
		shareButton = (ImageView) view.findViewById(R.id.share);
		loadingBar = (ProgressBar) view.findViewById(R.id.progressBar1);
		slideUpAnim = AnimationUtils
				.loadAnimation(getActivity(), R.anim.slide_up);
		slideUpAnim.setAnimationListener(this);
		errorText = (TextView) view.findViewById(R.id.text_error);
		errorPanel = (RelativeLayout) view.findViewById(R.id.internet_error);
		warningIcon = (ImageView) view.findViewById(R.id.warning);
		errorBar = (ProgressBar) view.findViewById(R.id.internetPbar);

		favButton.setOnClickListener(this);
		wallpaperButton.setOnClickListener(this);
		downloadButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		errorPanel.setOnClickListener(this);
		bigImage.setOnClickListener(this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads back what the four-argument constructor stored, so a re-created fragment shows the
		// same page and list.
		position = getArguments().getInt("POSITION");
		listType = getArguments().getString("LIST_TYPE");
		immediate = getArguments().getBoolean("IMMEDIATE");
		app = (GlobalClass) getActivity().getApplication();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.container = new RelativeLayout(getActivity());
		this.container.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
		// Inflated without a parent. The container is what the pager receives, and loadItem and
		// refreshView re-attach itemView to it after each load.
		itemView = inflater.inflate(R.layout.wallpaper_item, null);
		bindViews(itemView);

		this.container.addView(itemView);

		// In deferred mode, page 10 only shows the spinners and loads nothing. Page 12, for
		// example, gets disabled buttons and then a load, and page 3 loads with its buttons left
		// enabled.
		if (immediate == false) {
			if (position > 9) {
				favButton.setClickable(false);
				downloadButton.setClickable(false);
				shareButton.setClickable(false);
				wallpaperButton.setClickable(false);

			}
			if (position == 10) {
				loadingBar.setVisibility(View.VISIBLE);
				loadingBar.bringToFront();
				progressShow.setVisibility(View.VISIBLE);
				progressShow.bringToFront();
			} else {
				loadingBar.setVisibility(View.GONE);
				progressShow.setVisibility(View.GONE);
				// Exceptions from loadItem are swallowed only on this deferred path; the immediate
				// path below lets them through.
				try {
					loadItem(position, listType);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		else {

			loadItem(position, listType);

		}

		// The check uses > 10, so page 10 never gets this panel here. Tapping the panel (tag 5)
		// starts a ConnectionCheckTask.
		if (!isNetworkAvailable() && position > 10) {
			errorPanel.setVisibility(View.VISIBLE);
			errorPanel.bringToFront();
			errorBar.setVisibility(View.GONE);
			warningIcon.setVisibility(View.VISIBLE);
			errorText.setText("Internet Connection Error. Tap to Connect");
		}
		return this.container;
	}

	/**
	 * Brings the page in line with the static currentBitmap, so it shows whichever bitmap was
	 * written last. A null bitmap gives a toast and leaves the previous image and the error panel
	 * as they were.
	 */
	final void refreshView() {
		if (isFavourite()) {
			favButton.setImageResource(R.drawable.favourite_pressed_hover_file);
		} else {
			favButton.setImageResource(R.drawable.favourite_hover_file);
		}
		if (currentBitmap == null) {
			// The earlier toast is cancelled so repeated taps replace the message instead of
			// queueing behind it.
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(getActivity(), "No Image Found",
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

		} else {
			bigImage.setImageBitmap(currentBitmap);
			errorPanel.setVisibility(View.GONE);

		}
		titleText.setText(title);
		container.removeAllViews();
		container.addView(itemView);

	}

	private void loadItem(int position, String listType) {
		// A "favorite" list reads favorites; any other type reads images, both at
		// the same position index.
		if (listType.equals("favorite")) {
			// Favourite pages re-enable all four buttons, undoing the disabling onCreateView
			// applies to deferred pages above 9.
			favButton.setClickable(true);
			downloadButton.setClickable(true);
			shareButton.setClickable(true);
			wallpaperButton.setClickable(true);

			// A favourite flag of 0 means not favourited, which gets the hollow icon; any other
			// value gets the pressed icon.
			if (((GlobalClass) getActivity().getApplication())
					.favorites.get(position).getFavourite() == 0) {
				favButton
						.setImageResource(R.drawable.favourite_hover_file);
			} else {
				favButton
						.setImageResource(R.drawable.favourite_pressed_hover_file);
			}

			// decodeFile returns null when the stored file is missing or unreadable, and bigImage
			// then shows nothing.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;
			currentBitmap = BitmapFactory
					.decodeFile(
							((GlobalClass) getActivity()
									.getApplication())
									.favorites.get(position)
									.getImagePath(), options);
			bigImage.setImageBitmap(currentBitmap);
			title = ((GlobalClass) getActivity()
					.getApplication()).favorites.get(position)
					.getTitle();
			if (!title.equals("") && !title.equals(null)) {
				titleText.setText(title);
			} else {
				titleText.setText("Loading...");
			}
			container.removeAllViews();
			container.addView(itemView);

		} else {
			keyword = ((CategoryItem) ((GlobalClass) getActivity()
					.getApplication()).images.get(position))
					.getId();
			resourcePath = ((CategoryItem) ((GlobalClass) getActivity()
					.getApplication()).images.get(position))
					.getResourcePath();
			resourceName = ((CategoryItem) ((GlobalClass) getActivity()
					.getApplication()).images.get(position))
					.getUrl();

			try {
				// The cache key appends "keyword" to the id, so id "42" is looked up as
				// "42keyword".
				currentBitmap = ((GlobalClass) getActivity()
						.getApplicationContext()).getBitmap(keyword + "keyword");
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Pages above 9 depend on the cache or the network. If a cached bitmap exists it is
			// shown online or offline. If not, a download starts when online, and when offline a
			// connection check starts with the spinners shown.
			if (position > 9) {
				if (isNetworkAvailable()) {
					if (currentBitmap == null) {
						startTask("downloadImageFromFlickr");
					} else {

						title = ((GlobalClass) getActivity()
								.getApplicationContext()).categoryName;
						// Capitalises the first letter of the category name, so "dresses" becomes
						// "Dresses". An empty category name throws StringIndexOutOfBoundsException
						// at charAt(0).
						title = Character.toUpperCase(title.charAt(0))
								+ title.substring(1);

						refreshView();
					}

				} else {
					if (currentBitmap != null) {
						title = ((GlobalClass) getActivity()
								.getApplicationContext()).categoryName;
						title = Character.toUpperCase(title.charAt(0))
								+ title.substring(1);
						refreshView();
					} else {
						startConnectionCheck();
						progressShow.setVisibility(View.VISIBLE);
						loadingBar.setVisibility(View.VISIBLE);
					}
				}
			} else {
				errorPanel.setVisibility(View.GONE);

				// Passing null as the type makes getIdentifier expect resourcePath in "type/name"
				// form, such as "drawable/dress_1". The split below then takes "dress_1" as
				// fileKey.
				int drawableResourceId = getActivity()
						.getResources()
						.getIdentifier(resourcePath, null,
								getActivity().getPackageName());

				currentBitmap = BitmapFactory.decodeResource(getResources(),
						drawableResourceId);
				bigImage.setImageBitmap(currentBitmap);
				String[] items = resourcePath.split("/");

				title = items[1];
				fileKey = items[1];
				title = ((GlobalClass) getActivity().getApplicationContext()).categoryName;
				title = Character.toUpperCase(title.charAt(0))
						+ title.substring(1);
				titleText.setText(title);

				if (isFavourite()) {
					favButton
							.setImageResource(R.drawable.favourite_pressed_hover_file);
				} else {
					favButton.setImageResource(R.drawable.favourite_hover_file);
				}
				container.removeAllViews();
				container.addView(itemView);
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Any animation with another duration leaves the panel's visibility unchanged.
		if (animation.getDuration() == 500) {
			errorPanel.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Reaches the ConnectivityManager through getActivity, so it needs an attached fragment;
	 * ConnectionCheckTask calls it from a background thread. No active network counts as
	 * unavailable.
	 */
	public boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected()
				&& activeNetworkInfo.isAvailable();
	}

	@Override
	public void onClick(View view) {
		// The tag must parse as an integer, or NumberFormatException is thrown. 1 toggles
		// favourite, 2 sets wallpaper, 3 downloads, 4 shares, 5 rechecks the connection and 6 zooms.
		int clickSource = Integer.parseInt(view.getTag().toString());
		// Judged from this page's own drawable rather than the static currentBitmap, which may
		// hold another page's image.
		boolean dataAvailable = (bigImage.getDrawable() != null);
		switch (clickSource) {
		case 1:
			if (dataAvailable) {
				toggleFavourite();
			} else {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(getActivity(), "No Image Found",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;

		case 2:
			// Favourite pages copy their displayed bitmap into currentBitmap before the task
			// starts. The non-favourite paths rely on whatever currentBitmap already holds.
			if (listType.equals("favorite")) {
				if (dataAvailable) {
					currentBitmap = ((BitmapDrawable) bigImage.getDrawable()).getBitmap();
					wallpaperRequested = true;
					downloadRequested = false;
					startTask("setWallpaperAndDownload");
				} else {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(getActivity(), "No Image Found",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				if (isNetworkAvailable()) {
					if (dataAvailable) {
						wallpaperRequested = true;
						downloadRequested = false;
						startTask("setWallpaperAndDownload");
					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getActivity(), "No Image Found",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					// Offline, only pages 0 to 9 go ahead, since their images come from bundled
					// resources. This branch does not check dataAvailable.
					if (position <= 9) {
						wallpaperRequested = true;
						downloadRequested = false;
						startTask("setWallpaperAndDownload");
					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getActivity(),
								"No Internet Connection", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}

			break;

		// Mirrors case 2 with the two flags swapped, except that the favourites path does not copy
		// the displayed bitmap into currentBitmap.
		case 3:
			if (listType.equals("favorite")) {
				if (dataAvailable) {
					downloadRequested = true;
					wallpaperRequested = false;
					startTask("setWallpaperAndDownload");
				} else {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(getActivity(), "No Image Found",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				if (isNetworkAvailable()) {
					if (dataAvailable) {
						downloadRequested = true;
						wallpaperRequested = false;
						startTask("setWallpaperAndDownload");

					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getActivity(), "No Image Found",
								Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					if (position <= 9) {
						downloadRequested = true;
						wallpaperRequested = false;
						startTask("setWallpaperAndDownload");
					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getActivity(),
								"No Internet Connection", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
			break;

		case 4:

			// Sharing needs a network even for bundled images. currentBitmap is pointed at this
			// page's image because shareImage reads it.
			if (isNetworkAvailable()) {
				if (dataAvailable) {
					currentBitmap = ((BitmapDrawable) bigImage.getDrawable()).getBitmap();
					shareImage();
				} else {
					if (toast != null) {
						toast.cancel();
					}
					toast = Toast.makeText(getActivity(), "No Image Found",
							Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else {
				if (toast != null) {
					toast.cancel();
				}
				toast = Toast.makeText(getActivity(), "No Internet Connection",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
			break;

		case 5:
			startConnectionCheck();
			break;

		case 6:
			// Zoom opens even without a drawable, and then shows whatever currentBitmap already
			// holds.
			if (dataAvailable)
				currentBitmap = ((BitmapDrawable) bigImage.getDrawable()).getBitmap();
			startActivity(new Intent(getActivity(), PinchToZoom.class));
			break;

		default:
			break;
		}
	}

	@SuppressLint("ShowToast")
	public void toggleFavourite() {
		// On the favourites list the entry stays in the list, and only its flag flips between 0
		// and 1. pendingImages collects the positions of unfavourited entries, and re-favouriting
		// takes the position back out.
		if (listType.equals("favorite")) {
			if (((GlobalClass) getActivity().getApplication())
					.favorites.get(position).getFavourite() == 0) {
				((GlobalClass) getActivity().getApplication())
						.favorites.get(position).setFavourite(1);
				// Integer.valueOf makes the pendingImages.remove below remove the value position,
				// not the element at index position.
				favButton
						.setImageResource(R.drawable.favourite_pressed_hover_file);

				((GlobalClass) getActivity().getApplication())
						.pendingImages.remove(Integer.valueOf(position));

				if (toast != null)
					toast.cancel();
				toast = Toast.makeText(getActivity(), "Added to Favourites",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();

			} else {
				((GlobalClass) getActivity().getApplication())
						.favorites.get(position).setFavourite(0);
				favButton.setImageResource(R.drawable.favourite_hover_file);
				((GlobalClass) getActivity().getApplication()).pendingImages
						.add(Integer.valueOf(position));
				if (toast != null)
					toast.cancel();
				toast = Toast.makeText(getActivity(), "Removed from Favourites",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
		} else {

			// The buttons stay disabled while the change runs. The removal branch re-enables them
			// itself once it finishes.
			favButton.setClickable(false);
			downloadButton.setClickable(false);
			shareButton.setClickable(false);
			wallpaperButton.setClickable(false);

			// isFavourite sets favIndex as a side effect, and every lookup below depends on it.
			// The order is: delete the thumbnail and image files, delete the database row, then
			// remove the list entry.
			if (isFavourite()) {
				favButton.setImageResource(R.drawable.favourite_hover_file);
				File thumbFile = new File(
						((GlobalClass) getActivity()
								.getApplication()).favorites.get(
								favIndex).getThumbnailPath());

				if (thumbFile.exists())
					thumbFile.delete();

				File imageFile = new File(
						((GlobalClass) getActivity()
								.getApplication()).favorites.get(
								favIndex).getImagePath());

				if (imageFile.exists())
					imageFile.delete();

				// The favourite's own row goes, found by its id before the entry leaves the list.
				WallpaperDatabase db = new WallpaperDatabase(getActivity());
				db.deleteById(((GlobalClass) getActivity().getApplication())
						.favorites.get(favIndex).getId());

				((GlobalClass) getActivity().getApplication())
						.favorites.remove(favIndex);

				if (toast != null) {
					toast.cancel();
				}

				toast = Toast.makeText(getActivity(), "Removed from Favourites",
						Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				favButton.setClickable(true);
				downloadButton.setClickable(true);
				shareButton.setClickable(true);
				wallpaperButton.setClickable(true);

			} else {
				// Favouriting a page above 9 needs a network. Pages 0 to 9 start the task even
				// when offline.
				if (position > 9) {
					if (isNetworkAvailable()) {
						startTask("favoriteImageTask");
					} else {
						if (toast != null) {
							toast.cancel();
						}
						toast = Toast.makeText(getActivity(),
								"No Internet Connection", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				} else {
					startTask("favoriteImageTask");
				}
			}
		}

	}

	private boolean isFavourite() {
		try {
			// Scans from the end, so when keys repeat, favIndex ends at the highest matching
			// index. An empty list returns false.
			for (int i = ((GlobalClass) getActivity().getApplicationContext())
					.favorites.size() - 1; i >= 0; i--) {
				if (fileKey
						.equals(((GlobalClass) getActivity()
								.getApplicationContext()).favorites
								.get(i).getKey())) {
					favIndex = i;
					return true;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null fileKey, makes the result false.
			e.printStackTrace();
		}
		return false;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clear the fragment's internal child fragment manager field via reflection
		try {
			Field childFragmentManager = Fragment.class
					.getDeclaredField("mChildFragmentManager");
			childFragmentManager.setAccessible(true);
			childFragmentManager.set(this, null);

		} catch (NoSuchFieldException e) {
			// Reflection failures are rethrown unchecked, so a Fragment class without this field
			// makes onDetach throw.
			throw new RuntimeException(e);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressLint("NewApi")
	private void startTask(String source) {
		ImageDownloadTask task = new ImageDownloadTask(WallpaperFragment.this);
		// From Honeycomb on, plain execute runs tasks one after another, so the thread pool lets
		// this task run alongside other AsyncTasks. source is passed as the task's only parameter.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { source });
		} else {
			task.execute(new String[] { source });
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void startConnectionCheck() {

		ConnectionCheckTask task = new ConnectionCheckTask(
				WallpaperFragment.this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// The empty string is never read: runNetworkCheck ignores its arguments.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[] { "" });
		} else {
			task.execute(new String[] { "" });
		}

	}

	public void shareImage() {
		Uri uri;
		// Nothing happens when currentBitmap is null. onClick case 4 points currentBitmap at this
		// page's image just before calling.
		if (currentBitmap != null) {
			uri = saveImageUri(getActivity(), currentBitmap);

			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("image/*");

			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_SUBJECT, "Fashion Hut");
			intent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.app_share));
			startActivity(Intent.createChooser(intent, "Share image using"));

		}

	}

	public Uri saveImageUri(Context inContext, Bitmap inImage) {
		Uri uri = null;

		try {

			if (inImage != null) {

				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
				// insertImage stores the bitmap in the shared image collection under the title
				// "Title" and returns its content URI as a string. Any exception in this block
				// ends in a null return.
				String path = MediaStore.Images.Media.insertImage(
						inContext.getContentResolver(), inImage, "Title", null);
				uri = Uri.parse(path);

			}
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		return uri;
	}
}
