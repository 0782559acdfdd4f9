/*
 * Fetches a picture on the background executor and posts it to the main thread, where it is set on
 * the target ImageView. The url first goes through rewrite. The rewritten url is then stored as
 * the view's tag, so a result that arrives after the view was given another url is dropped. A
 * failed fetch leaves the view unchanged.
 */
package com.quarorix.in.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.quarorix.in.util.AsyncExecutor;

import java.io.InputStream;
import java.net.URL;

/**
 * Loads a picture from the print server's image urls into an ImageView. With the Java system
 * property "gacha.server" set, the picture is fetched from that server (same path and query).
 */
public class ImageLoader {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void load(final ImageOptions.Builder options) {
        if (options.target == null || TextUtils.isEmpty(options.url)) {
            return;
        }
        if (options.scaleType != null) {
            options.target.setScaleType(options.scaleType);
        }
        final String url = rewrite(options.url);
        // The tag marks the latest request, so a view reused for another url ignores this earlier
        // result when it arrives.
        options.target.setTag(url);
        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(url);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap != null && url.equals(options.target.getTag())) {
                            options.target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    public static String rewrite(String url) {
        String server = System.getProperty("gacha.server");
        if (server == null || !url.startsWith("http")) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "/" : url.substring(path));
    }

    public static Bitmap fetch(String url) {
        try {
            InputStream in = new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (Exception e) {
            // Any failure, from a malformed url to a network or decode error, yields null, which
            // load treats as nothing to show.
            return null;
        }
    }
}
