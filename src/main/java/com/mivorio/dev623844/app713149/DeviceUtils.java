/*
 * Reads screen facts from a context's resources: tablet when the smallest width is at least 600
 * dp, and the width in pixels.
 */
package com.mivorio.dev623844.app713149;

import android.content.Context;

public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
