package com.mivorio.dev623844.app713149;

import android.app.Application;

/**
 * The app's Application; helpers without a Context of their own reach the running one through
 * getInstance.
 */
public class MivorioApplication extends Application {
    private static MivorioApplication instance;

    public static MivorioApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Until this runs, getInstance answers null, so helpers relying on it must wait for
        // Application.onCreate.
        instance = this;
    }
}
