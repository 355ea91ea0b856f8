package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.view.MenuItem;

public final class MenuActions {
    private MenuActions() {
    }

    /**
     * The index of the activity's class name, relative to the package, in its
     * getActivityClassNames; -1 when it is not there.
     */
    public static int getIndex(MivorioActivity activity) {
        String[] classNames = activity.getActivityClassNames();
        String fullClassName = activity.getClass().getName();
        // Matches only when the application id equals the Java package, because the entries carry
        // no package.
        String packageName = activity.getPackageName() + ".";

        for (int i = 0; i < classNames.length; i++) {
            if (fullClassName.equals(packageName + classNames[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The up button closes the activity; any other item is left to the caller.
     */
    public static boolean handleMenuItem(Activity activity, MenuItem item) {
        // Answering true stops any further dispatch of the up item.
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
