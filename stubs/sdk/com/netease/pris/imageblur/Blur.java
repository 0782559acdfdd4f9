// Stand-in for NetEase's image-blur library (com.netease.pris.imageblur.Blur): blurs a mutable bitmap
// in place. The blur itself is the app's own BitmapBlurProcessor.
package com.netease.pris.imageblur;

import android.graphics.Bitmap;

import com.netease.gacha.common.util.blur.core.BitmapBlurProcessor;

public class Blur {
    public static void blurBitMap(Bitmap bitmap, int radius) {
        Bitmap blurred = new BitmapBlurProcessor(bitmap).blur(radius);
        if (blurred != null && blurred != bitmap) {
            int w = Math.min(bitmap.getWidth(), blurred.getWidth());
            int h = Math.min(bitmap.getHeight(), blurred.getHeight());
            int[] pixels = new int[w * h];
            blurred.getPixels(pixels, 0, w, 0, 0, w, h);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        }
    }
}
