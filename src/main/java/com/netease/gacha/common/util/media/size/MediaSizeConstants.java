/*
 * Aliases two ImageSizeConfig picture sizes as constants set when the class loads. GRID_IMAGE_SIZE
 * equals the three-picture size and THUMBNAIL_SIZE equals the two-picture size.
 */
package com.netease.gacha.common.util.media.size;

import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;

/**
 * Picture sizes of post rows under the names the circle rows use (ImageSizeConfig): a cell of
 * the three-picture grid and of the two-picture row.
 */
public class MediaSizeConstants {

    public static final int GRID_IMAGE_SIZE = ImageSizeConfig.THREE_PICTURE_SIZE;
    public static final int THUMBNAIL_SIZE = ImageSizeConfig.TWO_PICTURE_SIZE;
}
