package com.netease.gacha.common.image;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.network.ImageLoader2;

/**
 * Shows a server image by its id (network.ImageLoader2).
 */
public class ImageLoader {

    public static void loadImage(SimpleDraweeView view, String imageId, int width, int height) {
        ImageLoader2.setThumbnail(view, imageId, width, height, 30);
    }
}
