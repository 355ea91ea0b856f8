package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: applies the app's theme, and lays out the content, the title, the up
 * button and the content ad through the hooks each screen answers.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether an ad of the given type is shown; "none" means no ad.
     */
    public static class ThemeHelper {
        public boolean isEnabled(Context context, String adType) {
            // The context is not consulted; only the type string decides.
            return !"none".equals(adType);
        }
    }

    protected abstract void setLayout();

    protected abstract String getActivityTitle();

    public abstract String[] getActivityClassNames();

    protected abstract boolean isNavigationEnabled();

    protected abstract boolean shouldShowAd();

    protected abstract String getScreenName();

    protected int getThemeResource() {
        // This is the default for screens that do not override it.
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    /**
     * Hook for the screen's content ad; called by initializeContent when shouldShowAd answers true.
     */
    public void loadContentAd() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate, which reads theme attributes to build the
        // window.
        setTheme(getThemeResource());
        super.onCreate(savedInstanceState);
    }

    /**
     * Subclasses call this after super.onCreate. setLayout runs first so the content views exist
     * before the ad hook fills them.
     */
    protected void initializeContent() {
        setLayout();
        setTitle(getActivityTitle());

        ActionBar actionBar = getSupportActionBar();
        // Only ever turns the up arrow on. A false answer leaves whatever the theme gives.
        if (actionBar != null && isNavigationEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (shouldShowAd()) {
            loadContentAd();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up closes the screen here; any other item gets the default handling.
        if (MenuActions.handleMenuItem(this, item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
