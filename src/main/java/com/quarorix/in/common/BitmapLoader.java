/*
 * Decodes local images in the background at a sample size fitted to the requested size, and keeps
 * the results in a 16 MB LRU cache keyed by path and size. loadBitmap decodes on AsyncExecutor,
 * caches a success and then delivers the result to the callback on the main thread. getBitmap only
 * reads the cache.
 */
package com.quarorix.in.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.quarorix.in.util.AsyncExecutor;

/**
 * Loads local photos scaled down to the size they are shown at (never taller than maxHeight),
 * keeping recent ones in memory.
 */
public class BitmapLoader {
    /**
     * Static and read at each decode, so changing it affects later loads in every loader.
     */
    public static int maxHeight = 2048;

    public interface LoadCallback {
        void onLoaded(Object bitmap, String path);

        void onLoadFailed(int errorTag, String path);

        /** A cancelled callback is not called. */
        boolean isCancelled();
    }

    public static final int ERROR_DECODE = -1;

    /**
     * Entries are sized in bytes, so the cache holds bitmaps totalling 16 MB and evicts the least
     * recently used ones.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Ignores the context and returns a new loader with its own cache.
     */
    public static BitmapLoader create(Context context) {
        return new BitmapLoader();
    }

    /**
     * The cached bitmap for this path and size, or null when it is not loaded yet.
     */
    public Bitmap getBitmap(String path, int height, int width) {
        // The key includes width and height, so the same path at another size is a separate entry.
        return cache.get(key(path, height, width));
    }

    /**
     * As loadBitmap; the flag and tag are the caller's own request options and change nothing here.
     */
    public void loadBitmap(Context context, String path, int height, int width, LoadCallback callback,
                           boolean flag, int tag) {
        loadBitmap(context, path, height, width, callback);
    }

    public void loadBitmap(Context context, final String path, final int height, final int width, final LoadCallback callback) {
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The bitmap is cached even when the callback turns out to be cancelled.
                final Bitmap bitmap = decode(path, height, width);
                if (bitmap != null) {
                    cache.put(key(path, height, width), bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Checked on the main thread at delivery time, so a cancelled request gets
                        // neither callback.
                        if (callback.isCancelled()) {
                            return;
                        }
                        if (bitmap == null) {
                            callback.onLoadFailed(ERROR_DECODE, path);
                        } else {
                            callback.onLoaded(bitmap, path);
                        }
                    }
                });
            }
        });
    }

    private static String key(String path, int height, int width) {
        return path + "#" + width + "x" + height;
    }

    static Bitmap decode(String path, int height, int width) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, so the sample size can be chosen without
        // decoding any pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int targetHeight = Math.min(height, maxHeight);
        int sample = 1;
        // Doubles the sample while half the image still covers the request. A 4000 × 3000 photo
        // requested at 1000 × 750 goes to sample 2 (2000 × 1500) and then 4 (1000 × 750), and
        // stops because 500 < 1000.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        // Then doubles further until the height is at most maxHeight: a 200 × 9000 strip ends at
        // sample 8, which is 1125 px tall.
        while (options.outHeight / sample > maxHeight) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
