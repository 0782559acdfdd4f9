/*
 * Maps an image id and a file path to the path to display, by delegating to
 * ImagePathCache.resolvePath.
 */
package com.netease.gacha.common.util.media.imagescan;

/**
 * The path a picked photo is shown from (ImagePathCache: its thumbnail when known).
 */
public class PhotoKeyUtils {

    public static String getKey(int imageId, String filePath) {
        return ImagePathCache.resolvePath(imageId, filePath);
    }
}
