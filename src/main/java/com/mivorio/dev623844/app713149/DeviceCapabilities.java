/*
 * Reports whether the current user is barred from setting the wallpaper. It reads the restriction
 * from the system user service, reached through the running application instance.
 */
package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /**
     * True when the user may not set the wallpaper (UserManager.DISALLOW_SET_WALLPAPER, API 18+).
     */
    public static boolean isWallpaperRestricted() {
        // The restriction cannot be queried below API 18, so older devices count as unrestricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return false;
        }
        UserManager userManager = (UserManager) MivorioApplication.getInstance().getSystemService(Context.USER_SERVICE);
        return userManager.hasUserRestriction(UserManager.DISALLOW_SET_WALLPAPER);
    }
}
