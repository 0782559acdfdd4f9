/*
 * Runs a stack blur on an ARGB copy. A horizontal pass fills the per-channel arrays r, g, b and a.
 * A vertical pass then reads them and writes packed pixels back. Each pass slides a window of div
 * pixels along a row or column, updating weighted sums step by step from a circular stack, so
 * after priming the work per pixel does not grow with the radius.
 */
package com.netease.gacha.common.util.blur.core;

import android.graphics.Bitmap;

/**
 * Stack blur in software: each pixel becomes a weighted average of its neighbours within radius,
 * nearer ones weighing more, done as a horizontal then a vertical pass. Returns a blurred copy;
 * the source is not changed. A radius below 1 returns a plain copy.
 */
class DefaultBlurFilter implements BlurFilter {

    @Override
    public Bitmap blur(Bitmap source, float radiusF) {
        // A mutable ARGB_8888 copy lets getPixels and setPixels work on four 8-bit channels while
        // the source stays untouched.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // Example: a radius of 0.4 rounds to 0 and returns the copy unblurred.
        int radius = Math.round(radiusF);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);

        int wm = w - 1;
        int hm = h - 1;
        int wh = w * h;
        // div is the window width; radius 3 gives 7 pixels.
        int div = radius + radius + 1;
        int[] r = new int[wh];
        int[] g = new int[wh];
        int[] b = new int[wh];
        int[] a = new int[wh];
        int rsum, gsum, bsum, asum, x, y, i, p, yp, yi, yw;
        // For each column or row, vmin caches the index of the pixel entering the window. It is
        // filled only on the first row or column.
        int[] vmin = new int[Math.max(w, h)];
        // divsum becomes (radius + 1) squared, the total of the triangle weights. Radius 2 gives
        // weights 1,2,3,2,1, which sum to 9. dv divides any weighted channel sum, at most 255 *
        // divsum, by divsum through a lookup.
        int divsum = (div + 1) >> 1;
        divsum *= divsum;
        int[] dv = new int[256 * divsum];
        for (i = 0; i < 256 * divsum; i++) {
            dv[i] = i / divsum;
        }
        yw = yi = 0;
        // Circular buffer holding the four channels of the div pixels now in the window.
        int[][] stack = new int[div][4];
        int stackpointer;
        int stackstart;
        int[] sir;
        int rbs;
        int r1 = radius + 1;
        int routsum, goutsum, boutsum, aoutsum;
        int rinsum, ginsum, binsum, ainsum;

        for (y = 0; y < h; y++) {
            rinsum = ginsum = binsum = ainsum = routsum = goutsum = boutsum = aoutsum = rsum = gsum = bsum = asum = 0;
            for (i = -radius; i <= radius; i++) {
                // Indices are clamped to the row, so the edge pixel is repeated for positions
                // outside the image.
                p = pix[yi + Math.min(wm, Math.max(i, 0))];
                sir = stack[i + radius];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);
                // The weight falls linearly from radius + 1 at the centre to 1 at either end of
                // the window.
                rbs = r1 - Math.abs(i);
                rsum += sir[0] * rbs;
                gsum += sir[1] * rbs;
                bsum += sir[2] * rbs;
                asum += sir[3] * rbs;
                // outsum collects the centre and the left half, whose weights drop by one on each
                // step right. insum collects the right half, whose weights rise.
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }
            }
            stackpointer = radius;
            for (x = 0; x < w; x++) {
                r[yi] = dv[rsum];
                g[yi] = dv[gsum];
                b[yi] = dv[bsum];
                a[yi] = dv[asum];
                // On each step, every left-half pixel first loses one weight. Then the leftmost
                // pixel leaves outsum, and its stack slot is reused for the pixel entering on the
                // right.
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];
                if (y == 0) {
                    vmin[x] = Math.min(x + radius + 1, wm);
                }
                p = pix[yw + vmin[x]];
                sir[0] = (p & 0xff0000) >> 16;
                sir[1] = (p & 0x00ff00) >> 8;
                sir[2] = (p & 0x0000ff);
                sir[3] = (p >>> 24);
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];
                // Adding insum, which now includes the new pixel, raises every right-half weight
                // by one.
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer % div];
                // The pixel that becomes the new centre moves from the right half to the left
                // half.
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];
                yi++;
            }
            yw += w;
        }
        for (x = 0; x < w; x++) {
            rinsum = ginsum = binsum = ainsum = routsum = goutsum = boutsum = aoutsum = rsum = gsum = bsum = asum = 0;
            // yp starts radius rows above the top and is clamped to 0, so the first row is
            // repeated above the image.
            yp = -radius * w;
            for (i = -radius; i <= radius; i++) {
                yi = Math.max(0, yp) + x;
                sir = stack[i + radius];
                sir[0] = r[yi];
                sir[1] = g[yi];
                sir[2] = b[yi];
                sir[3] = a[yi];
                rbs = r1 - Math.abs(i);
                rsum += r[yi] * rbs;
                gsum += g[yi] * rbs;
                bsum += b[yi] * rbs;
                asum += a[yi] * rbs;
                if (i > 0) {
                    rinsum += sir[0];
                    ginsum += sir[1];
                    binsum += sir[2];
                    ainsum += sir[3];
                } else {
                    routsum += sir[0];
                    goutsum += sir[1];
                    boutsum += sir[2];
                    aoutsum += sir[3];
                }
                // yp stops advancing at the last row, so in an image shorter than the window the
                // bottom row is repeated.
                if (i < hm) {
                    yp += w;
                }
            }
            yi = x;
            stackpointer = radius;
            for (y = 0; y < h; y++) {
                // Repacks the averaged channels as alpha, red, green and blue into the pixel
                // array.
                pix[yi] = (dv[asum] << 24) | (dv[rsum] << 16) | (dv[gsum] << 8) | dv[bsum];
                rsum -= routsum;
                gsum -= goutsum;
                bsum -= boutsum;
                asum -= aoutsum;
                stackstart = stackpointer - radius + div;
                sir = stack[stackstart % div];
                routsum -= sir[0];
                goutsum -= sir[1];
                boutsum -= sir[2];
                aoutsum -= sir[3];
                if (x == 0) {
                    // Stores a row offset already multiplied by w, unlike the horizontal pass,
                    // which stores a column index.
                    vmin[y] = Math.min(y + r1, hm) * w;
                }
                p = x + vmin[y];
                sir[0] = r[p];
                sir[1] = g[p];
                sir[2] = b[p];
                sir[3] = a[p];
                rinsum += sir[0];
                ginsum += sir[1];
                binsum += sir[2];
                ainsum += sir[3];
                rsum += rinsum;
                gsum += ginsum;
                bsum += binsum;
                asum += ainsum;
                stackpointer = (stackpointer + 1) % div;
                sir = stack[stackpointer];
                routsum += sir[0];
                goutsum += sir[1];
                boutsum += sir[2];
                aoutsum += sir[3];
                rinsum -= sir[0];
                ginsum -= sir[1];
                binsum -= sir[2];
                ainsum -= sir[3];
                yi += w;
            }
        }
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
