package com.netease.gacha.common.util.media.constants;

/**
 * media.size.MediaSizeConstants under the package some rows import.
 */
public class MediaSizeConstants extends com.netease.gacha.common.util.media.size.MediaSizeConstants {
}
