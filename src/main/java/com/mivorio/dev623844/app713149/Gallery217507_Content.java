/*
 * Shows a swipeable pager of bundled asset photos and lets the user toggle captions, share a
 * photo, or set it as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per entry in the
 * photo_files array, and captionState is pushed into those fragments on page changes and menu
 * toggles. Sharing copies the asset into private storage and hands it out through a content URI.
 * Setting a wallpaper first goes through the storage-permission check, then exports the asset to
 * public Pictures, registers it with MediaStore and offers a "set as" chooser, falling back to
 * WallpaperManager. wallpaperPending links the direct WallpaperManager path to the broadcast
 * receiver that shows the success toast.
 */
package com.mivorio.dev623844.app713149;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery217507_Content extends MivorioActivity implements
        ViewPager.OnPageChangeListener {

	/**
	 * Registered in onCreate and unregistered in onDestroy; an inner class, so it reads this
	 * activity's wallpaperPending flag.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	private static MivorioActivity.ThemeHelper adHelper = new MivorioActivity.ThemeHelper();

	PhotoPagerAdapter pagerAdapter;
	PhotoViewPager viewPager;
	/**
	 * Not read by any method here; onOptionsItemSelected declares a local variable with the same
	 * name.
	 */
	int currentPosition = -1;
	/**
	 * When true, onCreate opens the pager at the "index_position" extra of the launching intent.
	 */
	private boolean useIntentIndex = true;
	/**
	 * Fixed for the activity's lifetime; it hides the wallpaper menu entries and turns
	 * setWallpaper into a no-op when false.
	 */
	private boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
	private boolean shareEnabled = true;
	private boolean captionsEnabled = true;
	/**
	 * Set just before a direct WallpaperManager.setStream call and cleared on failure or after the
	 * toast, so the receiver only reports wallpaper changes this activity started.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The live caption visibility, restored from the "CaptionState" key in onCreate and
	 * onRestoreInstanceState and handed to each new fragment in getItem.
	 */
	private boolean captionState = captionsEnabled;
	private PhotoOptions photoOptions = null;


	public Gallery217507_Content() {
		super();
	}

	private Uri exportImageToPictures(int position, boolean forWallpaper) {
		final String strPhotoPath = getPhotoPath(position);
		File file = null;
		Uri fileUri = null;

		if (!strPhotoPath.equals("")) {
			Uri assetUri = Uri.parse(strPhotoPath);
			if (assetUri != null) {

				String photoTitle = assetUri.getLastPathSegment();
				String photoExt = photoTitle.substring(photoTitle.lastIndexOf("."));

				if(forWallpaper) {
					if (photoTitle != null && !"".equals(photoTitle)) {
						photoExt = photoTitle.substring(photoTitle.lastIndexOf("."));
						photoTitle = "wallpaper";
					} else {
						photoExt = ".jpg";
						photoTitle = "wallpaper";
					}
				} else {
					if (photoTitle == null || "".equals(photoTitle)) {
						photoExt = ".jpg";
						photoTitle = "image";
					}
				}

				File dirPictures = null;

				//Save to /sdcard/Pictures/<AppName>

				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dirPictures = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Heavy Metal Rock Wallpaper");
				} else {
					dirPictures = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Heavy Metal Rock Wallpaper");
				}

				if (!dirPictures.exists()) {
					dirPictures.mkdirs();
				}
				String photoFilePath = dirPictures.getAbsolutePath();
				if (null != photoFilePath) {
					// Picks a free name so an earlier export is never overwritten.
					photoFilePath = uniqueFileUri(photoFilePath, photoTitle, photoExt);
				}

				if (photoFilePath != null) {
					fileUri = Uri.parse(photoFilePath);
					if (fileUri != null) {
						file = new File(fileUri.getPath());
					}
				}

				if (file != null) {
					try {
						AssetFileDescriptor afd = getResources().getAssets().openFd(strPhotoPath);
						copyStream(afd, file);

						Intent intentMediaScanner = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(intentMediaScanner);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return fileUri;
	}

	private static String uniqueFileUri(String aFilePath, String aFileName, String aFileExtension) {
		String fileName = aFileName + aFileExtension;
		File file = new File(aFilePath, fileName);
		int num = 0;
		while (file.exists()) {
			num = num + 1;
			fileName = aFileName + num + aFileExtension;
			file = new File(aFilePath, fileName);
		}

		return "file://" + aFilePath + File.separator + fileName;
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// During a drag both the outgoing page and the next one are visible, so both get the
		// current caption state.
		refreshFragment(position, captionState, false);
		refreshFragment(position + 1, captionState, false);
	}

	@Override
	protected final boolean isNavigationEnabled() {
		return true;
	}

	@Override
	public final void onPageSelected(int position) {
		// Drops the pager's reference to the previous page's view once a new page is settled.
		viewPager.activeView = null;

		refreshFragment(position, captionState, false);
	}

	/**
	 * instantiateItem returns the fragment the adapter already holds for that position or creates
	 * one, so this works for pages not yet shown. The range check skips position + 1 on the last
	 * page and any index beyond getCount().
	 */
	private void refreshFragment(int position, boolean showCaptions,
	                             boolean showCloseButton) {

		if ((position >= 0) && (position < pagerAdapter.getCount())) {

			final PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);

			if (frag != null) {
				frag.setCaptionsVisible(showCaptions, showCloseButton);
			}
		}
	}

	/**
	 * Streams the asset into output through an 8 KB buffer. Both streams are closed in finally,
	 * and any IOException from reading, writing or closing is logged and rethrown to the caller.
	 */
	private static void copyStream(AssetFileDescriptor asset, File output)
			throws IOException {

		InputStream input = null;
		OutputStream outputStream = null;

		try {

			byte[] buffer = new byte[8192];

			input = new BufferedInputStream(asset.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(output));

			int read;

			while ((read = input.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}

		} catch (IOException io) {
			io.printStackTrace();
			throw io;

		} finally {

			try {
				if (input != null)
					input.close();
				if (outputStream != null)
					outputStream.close();

			} catch (IOException io) {
				io.printStackTrace();
				throw io;
			}
		}
	}

	/**
	 * Copies the photo to private storage and builds a send intent for it.
	 */
	private Intent buildShareIntent(final int position) {

		Intent result = null;

		if (shareEnabled) {

			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");

			final String photoPath = getPhotoPath(position);

			if (!photoPath.equals("")) {

				String photoExt = photoPath.substring(photoPath.lastIndexOf("."));
				String photoFile = System.currentTimeMillis() + photoExt;

				File privateFilesDir = getFilesDir();
				File photoFileFullPath = new File(privateFilesDir, photoFile);

				final int BUFFER_SIZE = 1024;

				try {
					InputStream in = getAssets().open(photoPath);
					byte[] buffer = new byte[BUFFER_SIZE];
					FileOutputStream out = new FileOutputStream(photoFileFullPath);

					int length = 0;

					while ((length = in.read(buffer, 0, BUFFER_SIZE)) > 0) {
						out.write(buffer, 0, length);
					}

					out.close();
					in.close();

					Uri uri = FileProviderWrapper.getUriForFile(
							getApplicationContext(), getPackageName() + ".provider", photoFileFullPath);

					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.putExtra(Intent.EXTRA_STREAM, uri);

					result = intent;

				}  catch (Exception e) {
					// Sharing is unavailable if the copy fails
				}
			}
		}

		return result;
	}

	/**
	 * Wraps the send intent in a chooser titled share_using; null when sharing is off or the copy
	 * failed.
	 */
	private Intent createShareChooser(final int position) {

		Intent result = null;

		if (shareEnabled) {

			Intent buildIntent = buildShareIntent(position);

			if (buildIntent != null) {

				result = Intent.createChooser(
						buildIntent, getString(R.string.share_using));
			}
		}

		return result;
	}

	/**
	 * Maps a pager index to its asset path under the gallery's asset folder, and returns "" for an
	 * out-of-range index, which every caller here checks before touching assets.
	 */
	private String getPhotoPath(final int position) {

		String result = "";

		String[] photoFiles = getResources().getStringArray(R.array.Gallery217507_photo_files);

		if ((position >= 0) && (position < photoFiles.length) && (photoFiles[position] != "")) {
			result = "Gallery217507/gallery_713149_623844_217507/" + photoFiles[position];
		}

		return result;
	}

	/**
	 * Takes one of two paths. On GINGERBREAD and later, or when WallpaperHelper reports chooser
	 * support, the photo is exported and indexed in MediaStore, then offered through an
	 * ATTACH_DATA ("set as") chooser. Otherwise the asset stream goes straight to
	 * WallpaperManager.
	 */
	private void setWallpaper(final int position) {

		if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserSupported()) {

			if (wallpaperEnabled) {

				final String photoPath = getPhotoPath(position);

				if (!photoPath.equals("")) {
					// wallpaperEnabled is always true inside this branch, so the export is named
					// "wallpaper".
					Uri photoUri = exportImageToPictures(position, wallpaperEnabled);
					File photoFile = new File(photoUri.getPath());
					String photoFilePath = photoFile.getAbsolutePath();
					Uri photoIndexUri = null;

					ContentResolver cr = getContentResolver();
					// Looks up an existing MediaStore row for the exported file's absolute path,
					// so a repeated export reuses its id rather than inserting a duplicate row.
					Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{photoFilePath}, null);

					if (cursor != null && cursor.moveToFirst()) {
						int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
						photoIndexUri = Uri.withAppendedPath(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

					} else if (photoFile.exists()) {

						ContentValues values = new ContentValues();
						values.put(MediaStore.Images.ImageColumns.DATA, photoFilePath);
						photoIndexUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					if (cursor != null) {
						cursor.close();
					}

					if (photoIndexUri != null) {

						Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
						intent.setDataAndType(photoIndexUri, "image/*");
						intent.putExtra("mimeType", "image/*");
						intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						Intent activityChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
						// The chooser is started as a new task.
						activityChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

						try {
							startActivity(activityChooser);
						} catch (ActivityNotFoundException expNoAppsOnDevice) {


							// Reached only when no activity can handle the chooser.
							if (WallpaperHelper.hasFallback()) {

								WallpaperHelper.runFallback(this);

							} else {
								// No app can handle the chooser: set the wallpaper directly
								try {
									if (!photoPath.equals("")) {
										try {
											// Set up wallpaper event listener to display a toast
											wallpaperPending = true;

											InputStream photoContents =
													getResources().getAssets().open(photoPath);

											WallpaperManager wallpaperManager =
													WallpaperManager.getInstance(this);

											try {
												wallpaperManager.setStream(photoContents);
											} finally {
												photoContents.close();
											}

										} catch (IOException e) {

											wallpaperPending = false;

											Toast.makeText(
													this, getString(R.string.failed_to_set_wallpaper),
													Toast.LENGTH_LONG).show();
										}
									}
								} catch (NullPointerException e) {

								}
							}

						}
					}
				}

			}
		} else {

			if (wallpaperEnabled) {

				final String photoPath = getPhotoPath(position);

				if (!photoPath.equals("")) {

					try {
						// Set up wallpaper event listener to display a toast
						wallpaperPending = true;

						InputStream photoContents = getResources().getAssets().open(photoPath);

						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);

						try {
							wallpaperManager.setStream(photoContents);
						} finally {
							photoContents.close();
						}

					} catch (IOException e) {

						wallpaperPending = false;

						Toast.makeText(this, getString(R.string.failed_to_set_wallpaper),
								Toast.LENGTH_LONG).show();
					}

				}
			}
		}
	}

	/**
	 * Wallpaper export writes to public storage, so WRITE_EXTERNAL_STORAGE is needed first. If it
	 * is already granted, the current page is set right away. Otherwise the request code is set to
	 * 2, which onRequestPermissionsResult matches to resume the same action. A rationale dialog is
	 * shown first when the platform says one is due, and Cancel just closes it.
	 */
	private void ensureStoragePermission() {

		permissionRequestCode = 2;

		if (ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			setWallpaper(viewPager.getCurrentItem());
		} else {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission.WRITE_EXTERNAL_STORAGE)) {
				String explanation = getString(R.string.file_save_permission_request);

				DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
							case DialogInterface.BUTTON_POSITIVE:
								ActivityCompat.requestPermissions(Gallery217507_Content.this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								break;
							case DialogInterface.BUTTON_NEGATIVE:
								break;
						}
					}
				};

				new AlertDialog.Builder(this)
						.setMessage(explanation)
						.setPositiveButton(android.R.string.ok, listener)
						.setNegativeButton(android.R.string.cancel, listener)
						.create()
						.show();
			} else {
				ActivityCompat.requestPermissions(this, new String[]{permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
			}
		}

	}

	/**
	 * Holds the code of the last permission request made here, which is always 2.
	 */
	private int permissionRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Code 1 and any unknown codes go to the base activity. Code 2 retries the wallpaper
		// action only when the first result is a grant.
		switch (requestCode) {
			case 1:
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
			case 2:
				//Storage permission request
				if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
					setWallpaper(viewPager.getCurrentItem());
				}
				break;
		}
	}

	/**
	 * Listens for ACTION_WALLPAPER_CHANGED. It toasts only while wallpaperPending is set, then
	 * clears the flag so later changes from other apps stay silent.
	 */
	private final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, getString(R.string.wallpaper_set_successfully), Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	protected final String getScreenName() {
		return "Photo";
	}

	@Override
	public final String[] getActivityClassNames() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getActivityTitle() {
		return getString(R.string.Gallery217507_activity_title);
	}

	@Override
	protected final boolean shouldShowAd() {
		// Reads the "none" setting through the shared static helper.
		return adHelper.isEnabled(this, "none");
	}

	@Override
	protected final void setLayout() {
		setContentView(R.layout.photo_main);
	}

	/**
	 * Swaps each "Unpinned" detail theme chosen by the base class for its "Pinned" counterpart;
	 * any other theme passes through unchanged.
	 */
	@Override
	protected final int getThemeResource() {

		int selectedTheme = super.getThemeResource();

		if (selectedTheme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			selectedTheme = R.style.DetailOverrides_PinnedWithBackgroundImage;
		}

		if (selectedTheme == R.style.DetailOverrides_UnpinnedNoImage) {
			selectedTheme = R.style.DetailOverrides_PinnedNoImage;
		}

		return selectedTheme;
	}

	@Override
	public final void loadContentAd() {
		super.loadContentAd();
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConstants.AdPosition.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final int position = viewPager.getCurrentItem();

		if (position != -1) {

			// The group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is
			// share. Group 2 is consumed without any action.
			switch (item.getGroupId()) {
				case 1:
					if (wallpaperEnabled) {
						ensureStoragePermission();
					}
					break;
				case 3:
					if (shareEnabled) {
						Intent shareChooser =
								createShareChooser(position);
						if (shareChooser != null) {
							startActivity(shareChooser);
						}
					}
					break;
				case 2:
					break;
				default:
					return super.onContextItemSelected(item);
			}

			return true;

		}
		return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		initializeContent();

		if (savedInstanceState != null) {
			// The default true applies when the bundle lacks the key.
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		} else {
			captionState = captionsEnabled;
		}

		photoOptions = PhotoOptions.create(this);

		IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with unregisterReceiver in onDestroy.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		viewPager = findViewById(R.id.pager);

		// 16 dp converted to pixels for the current density; at density 2.0 the margin is 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		if (useIntentIndex) {

			Bundle extras = getIntent().getExtras();
			int indexPosition = -1;

			if (extras != null) {
				indexPosition = extras.getInt("index_position", -1);
			}

			if (indexPosition != -1) {
				// No animation, so the viewer opens directly on the tapped photo.
				viewPager.setCurrentItem(indexPosition, false);
			}

		}

		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConstants.AdPosition.CONTENT);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		super.onCreateContextMenu(menu, v, menuInfo);

		menu.setHeaderTitle(R.string.photo_context_menu_title);

		if (wallpaperEnabled) {
			menu.add(1, Menu.NONE, Menu.NONE, R.string.photo_context_menu_wallpaper);
		}

		if (shareEnabled) {
			menu.add(3, Menu.NONE, Menu.NONE, R.string.photo_context_menu_share);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

		if (menu != null) {

			if (!captionsEnabled) {
				menu.removeItem(R.id.captions);
			}

			if (!wallpaperEnabled) {
				menu.removeItem(R.id.set_as_wallpaper);
			}
		}

		// The share item is added in code rather than from the menu resource and always shows as
		// an action-bar icon.
		if (shareEnabled) {
			MenuItem sharing =
					menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);

			if (sharing != null) {
				sharing.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				sharing.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
			case R.id.captions:
				// The current page is refreshed with the close button shown. Every other cached
				// page is updated without it, and pages whose fragment has been collected pick up
				// the new captionState in getItem when rebuilt.
				captionState = !captionState;
				int currentPosition = viewPager.getCurrentItem();

				refreshFragment(currentPosition, captionState, true);

				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					Fragment fragment = null;
					// The cache holds weak references, so an entry may be missing or already
					// cleared.
					WeakReference<Fragment> weakRef = pagerAdapter.fragmentCache.get(i);
					if (weakRef != null) {
						fragment = weakRef.get();
					}
					PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
					if (i != currentPosition && viewerFragment != null) {
						viewerFragment.setCaptionsVisible(captionState, false);
					}
				}

				return true;
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
			case R.id.share:
				final Intent shareIntent = createShareChooser(viewPager.getCurrentItem());
				// createShareChooser returns null when the share copy fails.
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {

		if (savedInstanceState != null) {
			captionState = savedInstanceState.getBoolean("CaptionState", true);
		}

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {

		super.onResume();
	}

	@Override
	public void onSaveInstanceState(final Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		if (savedInstanceState != null) {
			// Read back under the same key in onCreate and onRestoreInstanceState.
			savedInstanceState.putBoolean("CaptionState", captionState);
		}
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * A state-saving pager adapter that also records the last instantiated fragment per position,
	 * so the caption toggle can reach off-screen pages that are still alive.
	 */
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps position to a weak reference to that page's fragment, so the map never keeps a
		 * destroyed fragment alive.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public final void destroyItem(ViewGroup container, int position,
		                              Object object) {
			super.destroyItem(container, position, object);

			WeakReference<Fragment> weakRef = fragmentCache.get(position);

			// The entry stays in the map but points at nothing after its page is destroyed.
			if (weakRef != null) weakRef.clear();
		}

		public final int getCount() {

			// The page count comes from the photo_files array and is re-read on each call.
			return getResources().getStringArray(R.array.Gallery217507_photo_files).length;
		}

		@Override
		public final Fragment getItem(int position) {

			Resources res = getResources();

			if (res != null) {

				String[] photoFiles = res.getStringArray(R.array.Gallery217507_photo_files);
				String[] photoTitles = res.getStringArray(R.array.Gallery217507_photo_titles);
				String[] photoCaptions = res.getStringArray(R.array.Gallery217507_photo_captions);

				if ((photoFiles != null) && (photoTitles != null)
						&& (photoCaptions != null)) {

					// Assumes the titles and captions arrays are at least as long as the files
					// array, index for index.
					return PhotoViewerFragment.newInstance("Gallery217507/gallery_713149_623844_217507/" + photoFiles[position], photoTitles[position],
							photoCaptions[position], captionState, photoOptions);
				}
			}

			return null;
		}

		@Override
		public final Object instantiateItem(ViewGroup container, int position) {
			Object obj = super.instantiateItem(container, position);

			if (obj != null) {

				PhotoViewerFragment photoFragment = (PhotoViewerFragment) obj;

				WeakReference<Fragment> weakRef = fragmentCache.get(position);

				if (weakRef != null) weakRef.clear();

				// Replaces any earlier reference for this position with the fragment the base
				// adapter returned.
				fragmentCache.put(position, new WeakReference<Fragment>(photoFragment));
			}

			return obj;
		}
	}
}
