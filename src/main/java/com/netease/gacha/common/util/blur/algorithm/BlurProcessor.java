/*
 * Adds nothing to core.BitmapBlurProcessor; its only constructor passes the source bitmap straight
 * to the superclass.
 */
package com.netease.gacha.common.util.blur.algorithm;

import android.graphics.Bitmap;

import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;

/**
 * core.BitmapBlurProcessor under the name some callers use.
 */
public class BlurProcessor extends BitmapBlurProcessor {

    public BlurProcessor(Bitmap source) {
        super(source);
    }
}
