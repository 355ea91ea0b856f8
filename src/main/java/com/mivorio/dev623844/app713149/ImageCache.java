package com.mivorio.dev623844.app713149;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

/**
 * The application's thumbnails by asset path, held in memory up to an eighth of the heap.
 */
public class ImageCache {
    private static ImageCache instance;

    private final Context applicationContext;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache(Context applicationContext) {
        this.applicationContext = applicationContext;
        // The budget is in kilobytes, matching sizeOf: a 64 MB heap gives 65536 / 8 = 8192 KB.
        int maxKilobytes = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
        cache = new LruCache<String, BitmapDrawable>(maxKilobytes) {
            @Override
            protected int sizeOf(String path, BitmapDrawable drawable) {
                // Adding one keeps every entry above zero. For example, 36864 bytes counts as 37.
                return drawable.getBitmap().getByteCount() / 1024 + 1;
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        // A different application context replaces the instance, which drops every cached
        // thumbnail.
        if (instance == null || instance.applicationContext != applicationContext) {
            instance = new ImageCache(applicationContext);
        }
        return instance;
    }

    /**
     * The cached drawable of the asset; on a miss, starts the loader and answers null.
     */
    public BitmapDrawable loadDrawable(String path, ThumbnailLoader loader) {
        BitmapDrawable drawable = cache.get(path);
        if (drawable == null) {
            // The caller gets null now, and the loader fills the cache and the view later. Each
            // miss starts another loader.
            loader.start();
        }
        return drawable;
    }

    /**
     * Package-private; ThumbnailLoader fills the cache through this after decoding.
     */
    void put(String path, BitmapDrawable drawable) {
        cache.put(path, drawable);
    }
}
