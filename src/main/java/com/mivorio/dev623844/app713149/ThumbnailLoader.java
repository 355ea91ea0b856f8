/*
 * Decodes one asset on AsyncTask's thread pool and stores the drawable in the shared ImageCache
 * under its asset path. It then posts back to the main thread to show it. The ImageView's tag acts
 * as a claim: the image is set only if the tag still equals this asset path, and the tag is
 * cleared afterwards. ImageCache.loadDrawable calls start when the path is missing from the cache.
 */
package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a thumbnail asset off the main thread into the ImageCache, then sets it on the
 * ImageView if the view's tag still names that asset.
 */
public class ThumbnailLoader implements Runnable {
    private final ImageView imageView;
    private final String assetPath;
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ThumbnailLoader(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        // Assets, resources and the cache are all reached through the application context.
        this.context = imageView.getContext().getApplicationContext();
    }

    void start() {
        // Runs run() off the main thread, on the pool that AsyncTask shares.
        AsyncTask.THREAD_POOL_EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        Bitmap bitmap = null;
        try {
            InputStream in = context.getAssets().open(assetPath);
            try {
                bitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset leaves the bitmap null.
            e.printStackTrace();
        }
        // A failed decode also yields null; in either case nothing is cached or shown.
        if (bitmap == null) {
            return;
        }

        final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        // Cached even if the view has moved on to another asset, so a later request for this path
        // is a hit.
        ImageCache.getInstance(context).put(assetPath, drawable);

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A recycled view may have been rebound to another asset meanwhile.
                if (assetPath.equals(imageView.getTag())) {
                    imageView.setImageDrawable(drawable);
                    // Clearing the tag marks the view as served, so any later post for this path
                    // no longer matches it.
                    imageView.setTag(null);
                }
            }
        });
    }
}
