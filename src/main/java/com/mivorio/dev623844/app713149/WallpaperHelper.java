/*
 * Uses the package manager to check whether any activity handles image "Set as" or set-wallpaper
 * intents. It also opens a chooser over the wallpaper pickers as a fallback.
 */
package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.content.Intent;

public final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /**
     * True when some activity takes ACTION_ATTACH_DATA for an image ("Set as").
     */
    public static boolean isChooserSupported() {
        return hasActivityFor(new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*"));
    }

    /**
     * True when some activity takes ACTION_SET_WALLPAPER.
     */
    public static boolean hasFallback() {
        return hasActivityFor(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void runFallback(Activity activity) {
        // The chooser's title comes from a string resource.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER),
                activity.getString(R.string.set_as_chooser_title)));
    }

    private static boolean hasActivityFor(Intent intent) {
        // True when at least one activity resolves the intent; flags 0 applies no extra filtering.
        return !MivorioApplication.getInstance().getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
