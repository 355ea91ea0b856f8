/*
 * Starts an activity from another activity through a single static call.
 */
package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
