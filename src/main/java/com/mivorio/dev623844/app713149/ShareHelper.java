package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.content.Intent;

public final class ShareHelper {
    private ShareHelper() {
    }

    /**
     * A chooser over a plain-text message naming the app and its store page.
     */
    public static Intent createShareIntent(Activity activity) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // The text is the app name, a space, and the store page for this application id.
        sendIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        // A chooser, so the user picks the target each time instead of a remembered default.
        return Intent.createChooser(sendIntent, activity.getString(R.string.share_using));
    }
}
