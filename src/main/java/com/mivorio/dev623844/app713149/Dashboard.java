/*
 * Home screen built on DashboardActivity. It reports itself as the home screen, keeps the up
 * button off, takes its title from the app name and its list from a string array resource, and
 * inflates the dashboard layout. The ad decision comes from one static ThemeHelper shared by every
 * instance.
 */
package com.mivorio.dev623844.app713149;

/**
 * The launcher screen: lists the app's screens named in R.array.activity_000_classes.
 */
public class Dashboard extends DashboardActivity {
    private static MivorioActivity.ThemeHelper adHelper = new MivorioActivity.ThemeHelper();

    @Override
    protected boolean isHomeScreen() {
        return true;
    }

    @Override
    protected boolean showsAds() {
        // Delegates so that showsAds and shouldShowAd always agree.
        return shouldShowAd();
    }

    @Override
    protected boolean shouldShowAd() {
        // ThemeHelper answers false for the type "none", so this screen never shows an ad.
        return adHelper.isEnabled(this, "none");
    }

    @Override
    protected boolean isNavigationEnabled() {
        return false;
    }

    @Override
    public String[] getActivityClassNames() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitle() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getScreenName() {
        return "Dashboard";
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.dashboard_main);
    }
}
