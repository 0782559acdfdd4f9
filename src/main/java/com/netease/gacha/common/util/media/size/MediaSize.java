/*
 * Re-exports the single-picture size and default height from ImageSizeConfig. size is copied once
 * when the class loads, while getHeight asks ImageSizeConfig on every call.
 */
package com.netease.gacha.common.util.media.size;

import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;

/**
 * The single picture of a post row, under the names the circle rows use (ImageSizeConfig).
 */
public class MediaSize {

    public static final int size = ImageSizeConfig.size;

    public static int getHeight() {
        return ImageSizeConfig.getDefaultHeight();
    }
}
