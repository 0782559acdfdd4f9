/*
 * Marks whether a picked image came from the local gallery or the camera.
 */
package com.netease.gacha.common.util.media.imagepicker;

/**
 * 图片来源
 */
public enum ImageFrom {
	FROM_LOCAL,
	FROM_CAMERA
}
