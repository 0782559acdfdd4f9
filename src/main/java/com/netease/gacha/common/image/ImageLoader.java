/*
 * Passes the view, id and size straight to network.ImageLoader.setThumbnail, always with 30 as the
 * last argument.
 */
package com.netease.gacha.common.image;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Shows a server image by its id (network.ImageLoader).
 */
public class ImageLoader {

    public static void loadImage(SimpleDraweeView view, String imageId, int width, int height) {
        com.netease.gacha.network.ImageLoader.setThumbnail(view, imageId, width, height, 30);
    }
}
