/*
 * Fetches pictures by url on a background executor, keeps them in a shared in-memory cache of at
 * most 8 MiB counted in bitmap bytes, and posts each result back on the main thread. A cache hit
 * is delivered straight away on the calling thread, so a caller on the main thread gets it
 * synchronously. Scaling happens after the cache, so the cache always holds the unscaled picture
 * and each sized request makes its own copy.
 */
package com.quarorix.in.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;

import com.quarorix.in.util.AsyncExecutor;
import com.quarorix.in.view.ImageLoader;

/**
 * Loads the print server's pictures by url (keeping recent ones in memory) and reports the result
 * to a callback on the main thread.
 */
public class BitmapLoader {
    public static final int ERROR_LOAD = -1;

    public interface LoadCallback {
        void onSuccess(Object res, String requestId);

        void onError(int errorCode, String msg);

        /** Whether the loader itself should show that it is loading. */
        boolean shouldShowLoading();
    }

    /**
     * Static, so all loaders share one cache. sizeOf makes the limit a byte count: for example, a
     * 1000×1000 ARGB_8888 picture uses 4,000,000 of the 8,388,608 bytes.
     */
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BitmapLoader create(Context context) {
        return new BitmapLoader();
    }

    /**
     * Loads url; width and height above 0 scale the picture to that size. The request id given to
     * onSuccess is the url.
     */
    public void load(final String url, final LoadCallback callback, final int width, final int height) {
        // A null or empty url fails at once with ERROR_LOAD, on the caller's thread.
        if (TextUtils.isEmpty(url)) {
            if (callback != null) {
                callback.onError(ERROR_LOAD, "no url");
            }
            return;
        }
        Bitmap cached = CACHE.get(url);
        if (cached != null) {
            deliver(callback, scaled(cached, width, height), url);
            return;
        }
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = ImageLoader.fetch(ImageLoader.rewrite(url));
                if (bitmap != null) {
                    // Only successful loads are cached, so a failed url is fetched again on the
                    // next request.
                    CACHE.put(url, bitmap);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            if (callback != null) {
                                callback.onError(ERROR_LOAD, "cannot load " + url);
                            }
                        } else {
                            deliver(callback, scaled(bitmap, width, height), url);
                        }
                    }
                });
            }
        });
    }

    /** The picture of url if it was loaded before, else null. */
    public static Bitmap getCached(String url) {
        return url == null ? null : CACHE.get(url);
    }

    private void deliver(LoadCallback callback, Bitmap bitmap, String url) {
        if (callback != null) {
            callback.onSuccess(bitmap, url);
        }
    }

    private static Bitmap scaled(Bitmap bitmap, int width, int height) {
        // Returns the same bitmap when either size is 0 or less, or when it already has that size.
        // Otherwise, for example, a 400×300 request makes a new filtered copy, even if that
        // changes the aspect ratio.
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }
}
