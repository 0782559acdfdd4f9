/*
 * Shrinks, blurs and enlarges a bitmap. The source stays unchanged, and the caller gets a new
 * bitmap of the source's size.
 */
package com.netease.gacha.common.util.blur.algorithm;

import android.content.Context;
import android.graphics.Bitmap;

import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;

/**
 * Blurs a bitmap (core.BitmapBlurProcessor). The image is blurred at a quarter of its size and
 * scaled back, which gives a stronger blur for the same radius at far less cost.
 */
public class BitmapBlurer {

    public static Bitmap blur(Context context, Bitmap source, int radius) {
        // Math.max keeps at least one pixel: a 100x60 source is blurred at 25x15, and a 3x2 one at
        // 1x1.
        int width = Math.max(1, source.getWidth() / 4);
        int height = Math.max(1, source.getHeight() / 4);
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);
        Bitmap blurred = new BitmapBlurProcessor(small).blur(radius);
        // createScaledBitmap may return its input when the sizes match, so only a distinct copy is
        // recycled.
        if (small != source) {
            small.recycle();
        }
        Bitmap result = Bitmap.createScaledBitmap(blurred, source.getWidth(), source.getHeight(), true);
        if (result != blurred) {
            blurred.recycle();
        }
        return result;
    }
}
