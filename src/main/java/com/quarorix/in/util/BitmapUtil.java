/*
 * Loads local photos for display and writes bitmaps to files. Loading first reads only the bounds
 * to pick a power-of-two sample size, then decodes, then turns the photo upright using
 * ImageUtils.getRotation. getThumbnail reuses that loader and scales the result down to the exact
 * size.
 */
package com.quarorix.in.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes local photos at a reduced size (turned upright by their EXIF rotation) and writes bitmaps
 * to files.
 */
public class BitmapUtil {

    /**
     * The photo decoded so that its longer side is about maxSide (never smaller than maxSide when
     * the file is larger).
     */
    public static Bitmap loadSampledBitmap(String path, int maxSide) {
        return loadSampledBitmap(path, maxSide, maxSide);
    }

    /**
     * The photo decoded at the largest power-of-two reduction that still keeps it at least
     * reqWidth x reqHeight (in either orientation), then turned upright.
     */
    public static Bitmap loadSampledBitmap(String path, int reqWidth, int reqHeight) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only outWidth and outHeight are filled and no pixels are kept.
        // For an unreadable file they stay non-positive, the loop below does not run, and the real
        // decode then returns null.
        BitmapFactory.decodeFile(path, options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int shortSide = Math.min(options.outWidth, options.outHeight);
        int reqLong = Math.max(reqWidth, reqHeight);
        int reqShort = Math.min(reqWidth, reqHeight);
        int sample = 1;
        // Long side is compared with the long requirement and short with short, so a rotated photo
        // is judged the same way. Example: 4000x3000 with 1000x1000 doubles the sample to 2, then
        // stops because 3000/4 = 750 < 1000. It decodes at 2000x1500.
        while (longSide / (sample * 2) >= reqLong && shortSide / (sample * 2) >= reqShort) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int rotation = ImageUtils.getRotation(new File(path));
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            // Rotation is done after sampling, so it works on the smaller bitmap. The filter flag
            // smooths the result.
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            // createBitmap can return its source unchanged, and then recycling the source would
            // destroy the result.
            if (rotated != bitmap) {
                bitmap.recycle();
            }
            bitmap = rotated;
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG when the path ends in ".png" or the bitmap has transparency, JPEG
     * otherwise. Returns whether the file was written.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null) {
            return false;
        }
        File file = new File(path);
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Since JPEG cannot keep transparency, a bitmap with alpha is written as PNG even when
            // its path does not end in ".png".
            boolean png = path.toLowerCase().endsWith(".png") || bitmap.hasAlpha();
            // The quality of 95 applies to JPEG; PNG is lossless and ignores it.
            return bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 95, out);
        } catch (IOException e) {
            Log.e("BitmapUtil", "save error: " + e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // nothing more to do
                }
            }
        }
    }

    /**
     * A small copy of the photo whose longer side is at most size; null when the file cannot be
     * read.
     */
    public static Bitmap getThumbnail(String path, int size) {
        // A short requirement of 1 leaves only the long side limiting the sample. Example: for
        // size 200, a 4000x3000 photo samples at 16 to about 250x187.
        Bitmap bitmap = loadSampledBitmap(path, size, 1);
        if (bitmap == null) {
            return null;
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide <= size) {
            return bitmap;
        }
        // Continuing the example, 200/250 = 0.8 gives about 200x150; each side is kept at least 1
        // px.
        float scale = (float) size / longSide;
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
