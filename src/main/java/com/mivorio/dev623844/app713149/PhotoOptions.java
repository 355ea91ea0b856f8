/*
 * Serializable holder of the page background color. The color is resolved once from a resource, so
 * it can travel in a fragment's argument bundle.
 */
package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import java.io.Serializable;

/**
 * Display options every photo page applies.
 */
public class PhotoOptions implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Package-private so that PhotoViewerFragment reads it directly.
     */
    final int backgroundColor;

    private PhotoOptions(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public static PhotoOptions create(Context context) {
        return new PhotoOptions(ContextCompat.getColor(context, R.color.photo_background));
    }
}
