/*
 * A content provider that serves application asset files read-only. The URI path, minus its
 * leading slash, is used as the asset name. Opens go through AssetManager.openFd, and query
 * returns a one-row cursor describing the asset. Every asset is reported as image/jpeg, and
 * insert, update and delete change nothing. assetManager is set in onCreate and is needed by every
 * open and query.
 */
package com.mivorio.dev623844.app713149;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;
    /**
     * The string resource is formatted with the URI as its argument, using the application
     * singleton for resources.
     */
    private static String buildErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile (Uri uri, String mode) throws FileNotFoundException {
        // Example: path "/images/a.jpg" becomes asset name "images/a.jpg".
        String fileName = uri.getPath().substring(1);
        if(fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            // openFd throws for assets stored compressed in the package. That IOException is
            // reported here as FileNotFoundException.
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile (Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String fileName = uri.getPath().substring(1);
        if(fileName == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
        try {
            return assetManager.openFd(fileName);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String fileName = uri.getPath().substring(1);

        // Length stays 0 if the asset cannot be opened or is empty, and that case drops the SIZE
        // column.
        long length = 0;

        if(fileName != null) {
            AssetFileDescriptor fd = null;
            try {
                fd = assetManager.openFd(fileName);
                if (fd != null) length = fd.getLength();
            } catch (IOException e) {
            }
            // The descriptor is opened only to read its length, so it is closed right away and
            // close errors are ignored.
            if(fd != null) {
                try {
                    fd.close();
                } catch (IOException e) {
                }
            }
        }

        String[] cols = length == 0 ? new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
                : new String[]{MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

        final MatrixCursor mc = new MatrixCursor(cols);

        // Display name and DATA both hold the URI's last path segment. Example: ".../images/a.jpg"
        // gives "a.jpg" in both columns.
        mc.addRow(length == 0 ? new Object[]{uri.getLastPathSegment(),
                        "image/jpeg",
                        uri.getLastPathSegment()}
                : new Object[]{uri.getLastPathSegment(),
                        length,
                        "image/jpeg",
                        uri.getLastPathSegment()});
        return mc;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
