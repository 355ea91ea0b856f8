/*
 * An abstract base screen whose subclasses state whether it is the home screen and whether it
 * shows ads. On creation the home screen hides the Up arrow, and other screens find their position
 * in the activity name list. A content ad is loaded when enabled, and the ad loader is told that a
 * screen was created. The options menu inflates a menu resource plus a share action. Selections
 * try share first, then MenuActions, then the superclass.
 */
package com.mivorio.dev623844.app713149;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {
    private ImageView backgroundImage;

    /**
     * -1 means not yet resolved; it stays -1 if no name in getActivityClassNames matches this class.
     */
    int activityIndex = -1;

    protected abstract boolean isHomeScreen();

    protected abstract boolean showsAds();

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if(isHomeScreen()) {
            ActionBar ab = getSupportActionBar();
            if(ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
            }
        }
        else if(activityIndex == -1) {

            String[] classNames = getActivityClassNames();
            String fullClassName = this.getClass().getName();
            String packageName = getPackageName() + ".";

            int thisIndex = -1;
            int i = 0;
            // Each name is compared as application package plus "." plus name. Example: package
            // "com.x" with class "com.x.FooActivity" matches "FooActivity" at index 1 of ["Home",
            // "FooActivity"].
            for(String activityName : classNames) {
                if(fullClassName.equals(packageName + activityName)) {
                    thisIndex = i;
                    break;
                } else {
                    i++;
                }
            }

            activityIndex = thisIndex;
        }

        if(showsAds()) {
            LinearLayout contentLayout = findViewById(R.id.contentAdLayout);

            AdLoader.loadAd(this, contentLayout, AdConstants.AdPosition.CONTENT);
        }

        AdLoader.onScreenCreated();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        final MenuInflater menuInflater  = getMenuInflater();

        if(menuInflater != null) {
            menuInflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        // The share item is added in code after inflation, and SHOW_AS_ACTION_ALWAYS keeps it in
        // the action bar instead of the overflow.
        MenuItem shareMenuItem = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
        if(shareMenuItem != null) {
            shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
            shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();

        // Both image and background drawables are cleared and the field dropped, so the view stops
        // referencing the images after destruction.
        if(backgroundImage != null) {
            backgroundImage.setImageDrawable(null);
             //noinspection deprecation
            backgroundImage.setBackgroundDrawable(null);
            backgroundImage = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.share) {
            startActivity(ShareHelper.createShareIntent(this));
            return true;
        }
        else if(MenuActions.handleMenuItem(this, item)) {
            return true;
        }

        if(super.onOptionsItemSelected(item)) {
            return true;
        }

        // False tells the framework that no handler consumed the selection.
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
