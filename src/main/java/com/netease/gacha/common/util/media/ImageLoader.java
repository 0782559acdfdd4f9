/*
 * Both methods only forward to FrescoUtils. One builds a Uri for a resource id; the other shows a
 * path in a SimpleDraweeView resized to width and height.
 */
package com.netease.gacha.common.util.media;

import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * FrescoUtils under the names some views use.
 */
public class ImageLoader {

    public static Uri getResourceUri(int resourceId) {
        return FrescoUtils.getResourceUri(resourceId);
    }

    /** Shows a local image decoded at about width x height. */
    public static void load(SimpleDraweeView view, String path, int width, int height) {
        FrescoUtils.setResizedImage(view, path, width, height);
    }
}
