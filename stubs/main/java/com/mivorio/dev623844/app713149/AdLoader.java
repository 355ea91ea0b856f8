/*
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad, and the container
 * given to it stays empty.
 */
package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    public static void loadAd(Activity activity, LinearLayout container, AdConstants.AdPosition position) {
    }

    public static void onScreenCreated() {
    }
}
