/*
 * Shows a grid of bundled photo assets and lets the user open one, share it, or set it as the
 * wallpaper from a long-press context menu. onCreate sizes square thumbnail cells from the
 * display, builds a PhotoAdapter, and registers a wallpaper-changed receiver that onDestroy
 * unregisters. Tapping a cell starts the content screen with the tapped position. In the context
 * menu, the group id picks the action (1 sets the wallpaper, 3 shares) and the item id carries the
 * position. Setting the wallpaper first requests write-storage permission and keeps the position
 * in pendingPosition until the result arrives. It then copies the asset to the public Pictures
 * folder and offers it to other apps, falling back to WallpaperManager.
 */
package com.mivorio.dev623844.app713149;

import android.Manifest;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore.Images;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Implements ItemClickListener so each PhotoViewHolder can pass taps back here through the
 * PhotoAdapter.
 */
public class Gallery217507 extends MivorioActivity implements ItemClickListener
{
    /**
     * Static so the nested PhotoViewHolder can read it when deciding whether to attach a context
     * menu and add the share entry.
     */
    private static boolean shareEnabled = true;
    /**
     * Evaluated once at class load. When false, no wallpaper menu entry is added, group 1
     * selections do nothing and setWallpaper returns at once.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperRestricted();
    PhotoAdapter photoAdapter;
    /**
     * Set to 2 just before a storage permission request, so onRequestPermissionsResult can match
     * the answer to the wallpaper action.
     */
    int permissionRequestCode;
    /**
     * A value of -1 means not yet known; onCreate fills it from MenuActions.getIndex.
     */
    int galleryIndex = -1;
    private int selectedIndex = -1;
    /**
     * Set to true just before WallpaperManager.setStream so that the following wallpaper-changed
     * broadcast is reported as a success. It is reset on IOException so a later change made
     * elsewhere shows no toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver ();
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Side length in pixels of each square thumbnail, computed in onCreate from the display size.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * A value of 1 builds a grid with spacing decoration; 0 or any other value builds a plain
     * vertical list.
     */
    private int layoutMode = 1;
    private static MivorioActivity.ThemeHelper adHelper = new MivorioActivity.ThemeHelper();
    /**
     * Holds the tapped position while the permission dialog is open, because the grant arrives
     * later in onRequestPermissionsResult.
     */
    private int pendingPosition;

    /**
     * Copies the asset at index into a subfolder of the public Pictures directory under a name not
     * yet taken, then broadcasts a media-scan request for it. Returns the file scheme URI of the
     * copy, or null when the asset path is blank. A failed copy is only logged, and the URI is
     * still returned.
     */
    private Uri saveImageToGallery (int index, boolean setAsWallpaper)
    {
        String assetPath = getImagePath (index);
        Uri uri = null;
        File destFile = null;
        String filePath = "";
        String filePrefix = "image";
        String fileSuffix = ".jpg";

        if (assetPath != "")
        {
            uri = Uri.parse(assetPath);

            if (uri != null)
            {
                // The last path segment is the asset's file name; the suffix runs from its last
                // dot, so "photo_07.png" gives ".png".
                filePrefix = uri.getLastPathSegment();
                fileSuffix = filePrefix.substring(filePrefix.lastIndexOf("."));

                // For wallpaper the base name becomes "wallpaper" with the asset's own extension,
                // so "photo_07.png" is saved as "wallpaper.png", or "wallpaper1.png" if that name
                // is taken.
                if (setAsWallpaper)
                {
                    if ((filePrefix == null) || ("".equals(filePrefix)))
                    {
                        filePrefix = "wallpaper";
                        fileSuffix = ".jpg";
                    }
                    else
                    {
                        fileSuffix = filePrefix.substring(filePrefix.lastIndexOf("."));
                        filePrefix = "wallpaper";
                    }
                }
                else
                {
                    if ((filePrefix == null) || ("".equals(filePrefix)))
                    {
                        filePrefix = "image";
                        fileSuffix = ".jpg";
                    }
                }

                File picturesDir;

                // FROYO and later use the public pictures directory API; older releases build the
                // same path by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    picturesDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Heavy Metal Rock Wallpaper");
                }
                else
                {
                    picturesDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "Heavy Metal Rock Wallpaper");
                }

                // Creates the folder and any missing parents on the first save.
                if (!picturesDir.exists())
                {
                    picturesDir.mkdirs();
                }

                filePath = picturesDir.getAbsolutePath();
                if (filePath != null)
                {
                    filePath = buildUniqueFilePath (filePath, filePrefix, fileSuffix);
                }

                if (filePath != null)
                {
                    uri = Uri.parse(filePath);

                    if (uri != null)
                    {
                        destFile = new File(uri.getPath());
                    }
                    else
                    {
                        uri = null;
                    }
                }
                else
                {
                    uri = null;
                }

                if (destFile != null)
                {
                    try
                    {
                        // Opens the asset by file descriptor and streams its bytes into destFile;
                        // any IOException from the copy lands in the catch below.
                        copyAsset(getResources().getAssets().openFd(assetPath), destFile);
                        // if have an image, tell the MediaScanner about it
                        Intent intent = new Intent (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                        sendBroadcast (intent);
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }

        return uri;
    }

    /**
     * Tries title plus extension, then title1, title2 and so on until no file with that name
     * exists. For example, if "wallpaper.jpg" and "wallpaper1.jpg" both exist, the result ends in
     * "wallpaper2.jpg". The return value is a file scheme URI string rather than a bare path.
     */
    private static String buildUniqueFilePath (String fileDirectory, String fileTitle, String fileExtension)
    {
        String uniqueFileName = fileTitle + fileExtension;
        File file = new File (fileDirectory, uniqueFileName);
        int counter = 0;

        while (file.exists())
        {
            counter ++;
            uniqueFileName = fileTitle + counter + fileExtension;
            file = new File (fileDirectory, uniqueFileName);
        }

        return ContentResolver.SCHEME_FILE + "://" + fileDirectory + File.separator + uniqueFileName;
    }

    /**
     * Copies the asset 8192 bytes at a time until read returns -1, writing only the bytes actually
     * read on each pass. An IOException is logged and rethrown so the caller sees the failure. The
     * input and output streams are closed in that order in the finally block.
     */
    private static void copyAsset (AssetFileDescriptor assetFileDescriptor, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            final int BUFFER_SIZE = 8192;
            byte[] buffer = new byte[BUFFER_SIZE];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            while (true)
            {
                final int bytesRead = in.read(buffer);
                if (bytesRead == -1)
                {
                    break;
                }
                out.write(buffer, 0, bytesRead);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }

                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path by indexing the photo_files array and prefixing the gallery
     * folder; a blank entry gives "", which callers treat as no image. Positions come from the
     * adapter, which counts Gallery217507_photo_index_files, so the two arrays are expected to
     * line up entry for entry.
     */
    private String getImagePath (int index)
    {
        String imagePath = "";
        String [] imagePaths = getResources().getStringArray (R.array.Gallery217507_photo_files);

        if (imagePaths[index] != "")
        {
            imagePath = "Gallery217507/gallery_713149_623844_217507/" + imagePaths[index];
        }

        return imagePath;
    }

    /**
     * Takes one of two routes. On releases before GINGERBREAD without chooser support, it streams
     * the asset straight into WallpaperManager. Otherwise it saves a copy, finds or creates its
     * MediaStore row to get a content URI, and offers that URI through an ACTION_ATTACH_DATA
     * chooser so the user picks the app that applies it.
     */
    private void setWallpaper (int position)
    {
        if (wallpaperEnabled)
        {
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.isChooserSupported ()))
            {
                String path = getImagePath (position);
                if (path != "")
                {
                    try
                    {
                        // Raised before setStream, whose wallpaper change triggers the broadcast
                        // that WallpaperReceiver turns into the success toast.
                        wallpaperPending = true;
                        InputStream in = getResources ().getAssets ().open (path);
                        WallpaperManager wm = WallpaperManager.getInstance (Gallery217507.this);
                        try
                        {
                            wm.setStream (in);
                        }
                        finally
                        {
                            in.close ();
                        }
                    }
                    catch (IOException e1)
                    {
                        wallpaperPending = false;
                        Toast.makeText (Gallery217507.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show ();
                    }
                }
            }
            else if (wallpaperEnabled)
            {
                String path = getImagePath(position);

                if (path != "")
                {
                    // wallpaperEnabled is always true on this branch, so the copy is saved under
                    // the "wallpaper" base name.
                    Uri uri = saveImageToGallery(position, Gallery217507.wallpaperEnabled);
                    Uri contentUri = null;

                    File file = new File(uri.getPath());
                    String imageFilePath = file.getAbsolutePath();

                    // Looks for an existing MediaStore image row whose DATA column equals the
                    // saved file's absolute path; the row's _ID, appended to EXTERNAL_CONTENT_URI,
                    // becomes the content URI.
                    Cursor cursor = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{Images.Media._ID},
                            Images.Media.DATA + "=? ",
                            new String[]{imageFilePath}, null);

                    if (cursor != null && cursor.moveToFirst())
                    {
                        int id = cursor.getInt(cursor.getColumnIndex(Images.Media._ID));
                        contentUri = Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    }
                    else if (file.exists())
                    {
                        ContentValues values = new ContentValues();
                        values.put(Images.Media.DATA, imageFilePath);
                        contentUri = getContentResolver().insert(Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (cursor != null)
                    {
                        cursor.close();
                    }

                    if (contentUri != null)
                    {
                        // ACTION_ATTACH_DATA with an image type lists apps that can use the
                        // picture. The read and write grants let the chosen app open the content
                        // URI.
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        try
                        {
                            startActivity(chooser);
                        } catch (final ActivityNotFoundException e)
                        {
                            if (WallpaperHelper.hasFallback())
                            {
                                WallpaperHelper.runFallback(this);
                            }
                            else
                            {
                                try
                                {
                                    if (path != "")
                                    {
                                        try
                                        {
                                            wallpaperPending = true;
                                            InputStream in = getResources().getAssets().open(path);
                                            WallpaperManager wm = WallpaperManager.getInstance(Gallery217507.this);
                                            try
                                            {
                                                wm.setStream(in);
                                            }
                                            finally
                                            {
                                                in.close();
                                            }
                                        } catch (IOException e1)
                                        {
                                            wallpaperPending = false;
                                            Toast.makeText(Gallery217507.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2)
                                {
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the content activity class by name and starts it with the tapped position under the
     * "index_position" extra. FLAG_ACTIVITY_CLEAR_TOP makes an existing instance in the task come
     * to the front, with the activities above it cleared. If the class cannot be found, the tap
     * does nothing.
     */
    @Override
    public final void onItemClick (int selectedPosition)
    {
        try
        {
            Class<?> clazz = Class.forName("com.mivorio.dev623844.app713149.Gallery217507_Content");
            Intent intent = new Intent (this, clazz);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra ("index_position", selectedPosition);
            ActivityLauncher.start(this, intent);
        }
        catch (java.lang.ClassNotFoundException e)
        {
        }
    }

    @Override
    protected final boolean isNavigationEnabled ()
    {
        // Turns off the base class's navigation for this screen.
        return false;
    }

    @Override
    public final String[] getActivityClassNames ()
    {
        // Supplies the base activity with the class-name list held in the activity_000_classes
        // resource array.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName()
    {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery217507_activity_title);
    }

    @Override
    protected final boolean shouldShowAd()
    {
        // Asks the shared ThemeHelper, using the key "none", whether this screen shows an ad.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected final void setLayout()
    {
        setContentView (R.layout.photo_index_main);
    }

    /**
     * Runs the base ad loading first, then fills contentAdLayout with a content-position ad.
     */
    @Override
    public final void loadContentAd ()
    {
        super.loadContentAd ();

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(Gallery217507.this, layout, AdConstants.AdPosition.CONTENT);
    }

    @Override
    public void onBackPressed ()
    {
        super.onBackPressed();
    }

    /**
     * The item id holds the adapter position set in onCreateContextMenu, and the group id picks
     * the action: 1 sets the wallpaper, 3 shares, and 2 does nothing. An id of -1,
     * RecyclerView.NO_POSITION, and any other group are passed to the base class.
     */
    @Override
    public boolean onContextItemSelected (MenuItem item)
    {
        final int selectedPosition = item.getItemId();
        boolean result = true;

        if (selectedPosition != -1)
        {
            switch (item.getGroupId())
            {
                case 1:
                    if (wallpaperEnabled)
                    {
                        // The position is stored because a permission request answers later and
                        // asynchronously, through onRequestPermissionsResult.
                        permissionRequestCode = 2;
                        pendingPosition = selectedPosition;
                        if (ContextCompat.checkSelfPermission (this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            // After an earlier refusal, a rationale dialog is shown first. Only
                            // its OK button issues the request; Cancel reaches the listener's
                            // switch without a match and does nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale (this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE))
                            {
                                String rationaleText = getString (R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener ()
                                {
                                    @Override
                                    public void onClick (DialogInterface dialog, int which)
                                    {
                                        switch (which)
                                        {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions (Gallery217507.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                        }
                                    }
                                };

                                new AlertDialog.Builder (Gallery217507.this).setMessage (rationaleText).setPositiveButton (android.R.string.ok, listener).setNegativeButton (android.R.string.cancel, listener).create ().show ();
                            }
                            else
                            {
                                ActivityCompat.requestPermissions (this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        permissionRequestCode);
                            }
                        }
                        else
                        {
                            // Permission is already held, so the wallpaper is set at once.
                            setWallpaper(selectedPosition);
                        }

                        result = true;
                    }
                    break;

                case 2:
                    break;

                case 3:
                    if (shareEnabled)
                    {
                        Intent shareIntent = null;
                        // Shares the asset without copying it, through a content URI whose path is
                        // the asset path served by the FileAssetProvider authority. If the path is
                        // blank, no chooser is started and the method still returns true.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("image/jpeg");
                        String path = getImagePath(selectedPosition);

                        if (path != "")
                        {
                            sendIntent.putExtra(Intent.EXTRA_STREAM,
                                    Uri.parse("content://com.mivorio.dev623844.app713149.provider.FileAssetProvider/" + path));
                            shareIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                        }

                        if (shareIntent != null)
                        {
                            startActivity(shareIntent);
                            result = true;
                        }
                    }
                    break;

                default:
                    result = super.onContextItemSelected (item);
                    break;
            }
        }
        else
        {
            result = super.onContextItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The base onCreate runs first, presumably setting the content view through setLayout,
        // before findViewById is called below.
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangedFilter = new IntentFilter (Intent.ACTION_WALLPAPER_CHANGED);
        // Registered for the whole life of the activity and paired with unregisterReceiver in
        // onDestroy.
        registerReceiver (wallpaperReceiver, wallpaperChangedFilter);

        if (galleryIndex == -1)
        {
            galleryIndex = MenuActions.getIndex(this);
        }

        initializeContent();

        recyclerView = findViewById (R.id.recycler);
        if (recyclerView != null)
        {
            Display display = ((WindowManager)getSystemService (Context.WINDOW_SERVICE)).getDefaultDisplay ();
            // A column is first a third of the display's shorter side. The span count is width
            // divided by that, rounded up, and the column width is then recomputed so the spans
            // fill the width. On a 1920x1080 display: min(640,360)=360, 1920/360=5, since 5 < 5.33
            // the span becomes 6, and the column becomes 1920/6=320.
            columnWidth = Math.min(display.getWidth () / 3, display.getHeight () / 3);
            spanCount = display.getWidth () / columnWidth;

            // The double division exposes the remainder lost by integer division, so any fraction
            // of a column adds one more span.
            if (spanCount < (double) (display.getWidth ()) / columnWidth)
            {
                spanCount ++;
            }

            columnWidth = display.getWidth () / spanCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode)
            {
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // The column width becomes the thumbnail side length, so each grid cell is a square
            // exactly one span wide.
            photoAdapter = new PhotoAdapter (this, columnWidth, this);

            if (layoutMode == 1)
            {
                // Spacing is added only in grid mode; the list layout gets none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }
            recyclerView.setAdapter(photoAdapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(Gallery217507.this, layout, AdConstants.AdPosition.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu (Menu menu)
    {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy ()
    {
        super.onDestroy();

        // Undoes the registerReceiver call from onCreate so the receiver is not kept after the
        // activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected (MenuItem item)
    {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause ()
    {
        super.onPause();
    }

    /**
     * Request code 2 resumes the wallpaper action for pendingPosition only when the first result
     * is a grant. A refusal, or an empty result from a cancelled request, does nothing. Other
     * codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult (int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 2:
                if ((grantResults.length > 0) && (grantResults [0] == PackageManager.PERMISSION_GRANTED))
                {
                    setWallpaper (pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onResume ()
    {
        super.onResume();
    }

    @Override
    protected void onStart ()
    {
        super.onStart();
    }

    @Override
    protected void onStop ()
    {
        super.onStop();
    }

    /**
     * Hears every ACTION_WALLPAPER_CHANGED broadcast while the activity is alive, but shows the
     * success toast only when wallpaperPending is set. Changes made by other apps therefore stay
     * silent, and clearing the flag limits each set to one toast.
     */
    private final class WallpaperReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive (Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText (context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show ();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Supplies one cell per entry of the photo_index_files array, drawing thumbnails through the
     * shared ImageCache at the square size given by the activity.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter
    {
        int photoFilesResId = R.array.Gallery217507_photo_index_files;
        String [] photoFiles;
        Resources resources;
        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        /**
         * thumbnailSize is the side length in pixels that each cell's ImageView is given.
         */
        public PhotoAdapter (Context context, int thumbnailSize, ItemClickListener listener)
        {
            inflater = LayoutInflater.from(context);
            imageCache = ImageCache.getInstance (context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType)
        {
            LayoutInflater inflater = LayoutInflater.from (parent.getContext ());
            View view = inflater.inflate (R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder (view, thumbnailSize, clickListener);
        }

        /**
         * Builds the asset name from the same folder prefix getImagePath uses and tags the
         * ImageView with it. A drawable returned by the cache at once is shown and the tag
         * cleared. A null result leaves the image to the ThumbnailLoader given this view and name,
         * and the tag stays set.
         */
        @Override
        public final void onBindViewHolder (final RecyclerView.ViewHolder holder, final int position)
        {
            PhotoViewHolder photoHolder = ((PhotoViewHolder)holder);

            if ((photoHolder != null) && (photoHolder.thumbnail != null))
            {
                String photoFileName = "Gallery217507/gallery_713149_623844_217507/" + photoFiles[position];
                ThumbnailLoader loader = new ThumbnailLoader(photoHolder.thumbnail, photoFileName);

                photoHolder.thumbnail.setTag(photoFileName);

                BitmapDrawable drawable = imageCache.loadDrawable(photoFileName, loader);
                if (drawable != null)
                {
                    photoHolder.thumbnail.setImageDrawable(drawable);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount()
        {
            // The count follows the thumbnail array, so positions passed to the click and menu
            // handlers fall within its range.
            return photoFiles.length;
        }

        /**
         * Forwards a tap to the listener and builds the long-press menu. The menu listener is
         * attached only when wallpaper or share is enabled, so with both off a long press shows
         * nothing.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
                View.OnCreateContextMenuListener
        {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder (View view, int thumbnailSize, ItemClickListener listener)
            {
                super (view);
                clickListener = listener;
                view.setOnClickListener (this);
                if (wallpaperEnabled || shareEnabled)
                {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById (R.id.thumbnail);

                if (thumbnail != null)
                {
                    // Gives the thumbnail equal width and height so every cell is square.
                    thumbnail.setLayoutParams (new LinearLayout.LayoutParams
                            (thumbnailSize, thumbnailSize));
                }
            }

            public final void onClick (View view)
            {
                if (clickListener != null)
                {
                    // getAdapterPosition can be -1 while the layout is changing; that value is
                    // passed to onItemClick as it is.
                    int position = getAdapterPosition();
                    clickListener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo)
            {
                // The position becomes each item's id, and the group ids 1 and 3 tell
                // onContextItemSelected which action was picked.
                int position = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                {
                    menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled)
                {
                    menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
