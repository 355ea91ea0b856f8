/*
 * Starts the app as the launcher would: the package manager supplies the package's launch intent,
 * the activity class named in it is loaded by reflection, then built and set up with that intent.
 * The main looper is drained so posted startup work finishes before anyone reads the screen. The
 * test prints the screen's title and the text of each laid-out row of its list.
 */
package com.mivorio.dev623844.app713149;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the launcher's part on the device Robolectric plays, and prints what the first
 * screen shows. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    static ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Application application = RuntimeEnvironment.getApplication();
        // Resolved from the activity the manifest marks as launcher entry; if there is none, the
        // result is null and the next line throws.
        Intent launchIntent = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
        Class<? extends Activity> activityClass =
                Class.forName(launchIntent.getComponent().getClassName()).asSubclass(Activity.class);
        // The launch intent is passed in so that getIntent on the started activity returns it, as
        // on a device.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, launchIntent).setup();
        shadowOf(application.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch().get();
        System.out.println("Screen: " + activity.getTitle());
        RecyclerView entries = activity.findViewById(R.id.recycler);
        // Only rows already laid out are printed, and each one must be a TextView or the cast
        // fails.
        for (int i = 0; i < entries.getChildCount(); i++) {
            System.out.println("  entry: " + ((TextView) entries.getChildAt(i)).getText());
        }
    }
}
