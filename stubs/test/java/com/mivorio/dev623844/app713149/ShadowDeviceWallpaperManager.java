/*
 * Stand-in for the device's wallpaper service, as a Robolectric shadow of WallpaperManager
 * (Robolectric 4.18.1's own shadow fails to load on SDK 35): it keeps the image that setStream is
 * given, then sends ACTION_WALLPAPER_CHANGED as the device does. robolectric.properties installs it.
 */
package com.mivorio.dev623844.app713149;

import android.app.WallpaperManager;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@Implements(WallpaperManager.class)
public class ShadowDeviceWallpaperManager {
    private static byte[] wallpaper;

    @Implementation
    protected void setStream(InputStream bitmapData) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int read; (read = bitmapData.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        wallpaper = out.toByteArray();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
    }

    /** The image the wallpaper was last set to, or null. */
    public static byte[] getWallpaper() {
        return wallpaper;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
