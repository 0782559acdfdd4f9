package com.netease.gacha.common.util.blur.core;

import android.graphics.Bitmap;

/**
 * A general interface for image blur algorithm
 */
interface BlurFilter {
    /**
     * radius is a float here, but BitmapBlurProcessor only passes whole numbers.
     */
    Bitmap blur(Bitmap source, float radius);
}
