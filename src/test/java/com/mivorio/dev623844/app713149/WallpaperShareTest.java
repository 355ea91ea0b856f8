/*
 * Tests the "Set as wallpaper" and share actions of the viewer and index screens. Each test
 * reaches a screen through Screens, triggers a menu item, then checks what the app left behind:
 * the chooser intent it started, the byte-for-byte copy in the public Pictures album, the media
 * store row for that copy, the image recorded by ShadowDeviceWallpaperManager, and toasts. The
 * permission tests answer the request by calling onRequestPermissionsResult with request code 2.
 * The last tests read the app's content providers through the content resolver.
 */
package com.mivorio.dev623844.app713149;

import android.Manifest;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.os.UserManager;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.MenuItem;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperShareTest {
    /**
     * Asset path prefix; copies and shared streams are compared with these assets byte for byte.
     */
    private static final String FOLDER = "Gallery217507/gallery_713149_623844_217507/";
    /**
     * Tests that expect the copy to happen grant this first; tests that leave it out go through
     * the request path.
     */
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private Application application;
    /**
     * Album folder under the public Pictures directory where the copies are expected to appear.
     */
    private File album;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreStub.class, "media");
        album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Heavy Metal Rock Wallpaper");
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at end of stream; otherwise n bytes, between 1 and 8192, were read into
        // the buffer.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private byte[] asset(String name) throws IOException {
        return read(application.getAssets().open(FOLDER + name));
    }

    /** The chooser the screen started last, and the intent it offers. */
    private static Intent offered(android.app.Activity screen, String chooserAction) {
        // Takes a started intent off the record, so a second call for the same click finds nothing
        // further.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // A chooser carries the intent it offers in EXTRA_INTENT.
        Intent target = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(chooserAction, target.getAction());
        return target;
    }

    /** Checks the "Set as" chooser offers the media store row of the album copy. */
    private void assertSetAsOffers(android.app.Activity screen, String copyName, String assetName) throws IOException {
        File copy = new File(album, copyName);
        assertArrayEquals(asset(assetName), read(new FileInputStream(copy)));
        Intent attach = offered(screen, Intent.ACTION_ATTACH_DATA);
        assertEquals("image/*", attach.getType());
        // The chooser's data URI must name a media store row whose _data column holds the copy's
        // absolute path, which shows the app registered that copy.
        Cursor row = application.getContentResolver().query(attach.getData(),
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals(copy.getAbsolutePath(), row.getString(0));
        row.close();
    }

    @Test
    public void viewerCopiesPhotoUnderUniqueNamesAndOffersSetAs() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        // Viewer opened from the second index entry, whose photo is green_amp.jpg.
        Gallery217507_Content viewer = Screens.viewer(1).get();

        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsOffers(viewer, "wallpaper.jpg", "green_amp.jpg");

        // The second copy of the same photo must not overwrite the first: wallpaper.jpg already
        // exists, so the next copy is wallpaper1.jpg.
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertSetAsOffers(viewer, "wallpaper1.jpg", "green_amp.jpg");
    }

    @Test
    public void indexContextMenuOffersSetAsForCell() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        Gallery217507 index = Screens.index();
        // The third cell's photo is blue_riff.jpg, and item 0 of its context menu is the "Set as"
        // action.
        ContextMenu menu = Screens.contextMenuOf(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(2));

        // onContextItemSelected returns true when the screen handled the item.
        assertTrue(index.onContextItemSelected(menu.getItem(0)));
        assertSetAsOffers(index, "wallpaper.jpg", "blue_riff.jpg");
    }

    @Test
    public void withoutPermissionAsksAndDenialDoesNothing() throws Exception {
        Gallery217507_Content viewer = Screens.viewer(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // Without the permission, the click only requests it, with request code 2.
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
        // The system's permission dialog.
        shadowOf(viewer).getNextStartedActivity();

        // A denial must start no chooser and leave the album missing or empty.
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(viewer).getNextStartedActivity());
        assertFalse(album.exists() && album.list().length > 0);

        // Granting afterwards runs the held action, so the first entry's photo, red_stage.jpg, is
        // copied and offered.
        viewer.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsOffers(viewer, "wallpaper.jpg", "red_stage.jpg");
    }

    @Test
    public void rationaleDialogAsksOnOk() throws Exception {
        // With a rationale wanted, the click shows an AlertDialog first, and the request follows
        // only when its positive button is pressed.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery217507_Content viewer = Screens.viewer(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the button's click work run before the request is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    /** The viewer on a device where no app answers the "Set as" chooser. */
    public static class NoSetAsAppViewer extends Gallery217507_Content {
        /**
         * Throws ActivityNotFoundException only for a chooser wrapping ACTION_ATTACH_DATA; a plain
         * intent has no EXTRA_INTENT, so target is null and it is passed on.
         */
        @Override
        public void startActivity(Intent intent) {
            Intent target = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            if (target != null && Intent.ACTION_ATTACH_DATA.equals(target.getAction())) {
                throw new ActivityNotFoundException();
            }
            super.startActivity(intent);
        }
    }

    private NoSetAsAppViewer noSetAsAppViewer() {
        shadowOf(application).grantPermissions(WRITE);
        // Built directly with no intent, so the viewer shows its first photo, red_stage.jpg, as
        // the later test expects.
        NoSetAsAppViewer viewer = Robolectric.buildActivity(NoSetAsAppViewer.class).setup().get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        shadowOf(Looper.getMainLooper()).idle();
        return viewer;
    }

    @Test
    public void withoutSetAsAppFallbackChooserStarts() throws Exception {
        ResolveInfo wallpaperApp = new ResolveInfo();
        wallpaperApp.activityInfo = new ActivityInfo();
        wallpaperApp.activityInfo.packageName = "org.example.wallpapers";
        wallpaperApp.activityInfo.name = "org.example.wallpapers.Picker";
        // Registers one activity for ACTION_SET_WALLPAPER, so the fallback chooser has an app to
        // offer.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), wallpaperApp);

        NoSetAsAppViewer viewer = noSetAsAppViewer();
        offered(viewer, Intent.ACTION_SET_WALLPAPER);
        // When a fallback chooser is started, the app must not also set the wallpaper itself.
        assertNull(ShadowDeviceWallpaperManager.getWallpaper());
    }

    @Test
    public void withoutAnyAppWallpaperIsSetDirectlyAndToastedOnce() throws Exception {
        // No app answers ACTION_SET_WALLPAPER here, so the app writes the image through
        // WallpaperManager.setStream, which the shadow records and follows with
        // ACTION_WALLPAPER_CHANGED.
        noSetAsAppViewer();
        assertArrayEquals(asset("red_stage.jpg"), ShadowDeviceWallpaperManager.getWallpaper());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // Another change broadcast must not show a second toast: the count stays at 1.
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void restrictedDeviceOffersNoWallpaper() throws Exception {
        UserManager users = (UserManager) application.getSystemService(android.content.Context.USER_SERVICE);
        // With DISALLOW_SET_WALLPAPER set for this user, neither menu may offer the action.
        shadowOf(users).setUserRestriction(Process.myUserHandle(), UserManager.DISALLOW_SET_WALLPAPER, true);
        Gallery217507_Content viewer = Screens.viewer(0).get();

        ContextMenuBuilder options = new ContextMenuBuilder(viewer);
        // The options menu is built by hand into a ContextMenuBuilder, so its items can be looked
        // up without a toolbar.
        viewer.onCreateOptionsMenu(options);
        assertNull(options.findItem(R.id.set_as_wallpaper));
        ContextMenu menu = Screens.contextMenuOf(Screens.page(viewer, 0).findViewById(R.id.photo));
        assertEquals(1, menu.size());
        // The photo's long-press menu keeps a single item, in group 3.
        assertEquals(3, menu.getItem(0).getGroupId());
    }

    @Test
    public void viewerSharesPrivateCopyThroughFileProvider() throws Exception {
        Gallery217507_Content viewer = Screens.viewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent send = offered(viewer, Intent.ACTION_SEND);
        assertEquals("image/*", send.getType());
        // The share must grant read access on the URI, and it must point at the app's provider
        // with a numeric .jpg name holding the photo's bytes.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.mivorio.dev623844.app713149.provider", stream.getAuthority());
        assertTrue(stream.getLastPathSegment().matches("\\d+\\.jpg"));
        assertArrayEquals(asset("green_amp.jpg"), read(application.getContentResolver().openInputStream(stream)));

        File privateFiles = viewer.getFilesDir();
        for (File file : privateFiles.listFiles()) {
            assertTrue(file.delete());
        }
        // Replaces the private files directory with a plain file of the same name, so the private
        // copy cannot be written; the share must then start nothing.
        assertTrue(privateFiles.delete() && privateFiles.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }

    @Test
    public void indexSharesAssetProviderUri() throws Exception {
        Gallery217507 index = Screens.index();
        ContextMenu menu = Screens.contextMenuOf(((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0));
        // Item 1 of a cell's context menu is Share.
        MenuItem share = menu.getItem(1);
        assertTrue(index.onContextItemSelected(share));

        Intent send = offered(index, Intent.ACTION_SEND);
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.parse("content://com.mivorio.dev623844.app713149.provider.FileAssetProvider/" + FOLDER + "red_stage.jpg"),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assetProviderServesAssetsAndRefusesMissingOnes() throws Exception {
        ContentResolver resolver = application.getContentResolver();
        String base = "content://com.mivorio.dev623844.app713149.provider.FileAssetProvider/";
        Uri photo = Uri.parse(base + FOLDER + "red_stage.jpg");
        byte[] bytes = asset("red_stage.jpg");

        // The provider answers with one row giving the name, byte size, MIME type and data path of
        // the asset.
        Cursor row = resolver.query(photo, null, null, null, null);
        assertTrue(row.moveToFirst());
        assertEquals("red_stage.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)));
        assertEquals(bytes.length, row.getLong(row.getColumnIndex(MediaStore.MediaColumns.SIZE)));
        assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE)));
        assertEquals("red_stage.jpg", row.getString(row.getColumnIndex(MediaStore.MediaColumns.DATA)));
        assertEquals(1, row.getCount());
        assertArrayEquals(bytes, read(resolver.openAssetFileDescriptor(photo, "r").createInputStream()));
        assertArrayEquals(bytes, read(resolver.openTypedAssetFileDescriptor(photo, "image/*", null).createInputStream()));

        Uri missing = Uri.parse(base + "missing.jpg");
        // For a missing asset the query still returns a cursor, but one without a SIZE column, so
        // getColumnIndex gives -1.
        assertEquals(-1, resolver.query(missing, null, null, null, null).getColumnIndex(MediaStore.MediaColumns.SIZE));
        try {
            resolver.openAssetFileDescriptor(missing, "r");
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
