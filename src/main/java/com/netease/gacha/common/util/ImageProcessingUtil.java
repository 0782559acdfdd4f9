/*
 * decodeSampledBitmap reads the image size first, decodes at a power-of-two sample, then scales
 * the result to fit the limits. saveBitmapAsJpeg writes a bitmap into the temp storage folder.
 */
package com.netease.gacha.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.gacha.common.util.storage.FileManager;
import com.netease.gacha.common.util.storage.StorageType;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Shrinking photos before upload.
 */
public class ImageProcessingUtil {

    /**
     * Decodes the file scaled down (aspect kept) to fit inside maxWidth x maxHeight; a smaller
     * image is returned at its own size. Null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(File file, int maxWidth, int maxHeight) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and fills only outWidth and outHeight.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), bounds);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        // A non-positive size means the file could not be read as an image.
        if (width <= 0 || height <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: for 4000x3000 with limits 1000x700, halving keeps both sides at or above the
        // limits up to sample 4 (1000x750), while 8 would give 500x375, so 4 is used.
        while (width / (sampleSize * 2) >= maxWidth && height / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap sampled;
        try {
            sampled = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        } catch (OutOfMemoryError e) {
            return null;
        }
        if (sampled == null) {
            return null;
        }
        // Continuing the example: min(1000/1000, 700/750) = 0.933, so 1000x750 becomes 933x700; a
        // scale of 1 or more returns the sampled bitmap as it is.
        float scale = Math.min((float) maxWidth / sampled.getWidth(), (float) maxHeight / sampled.getHeight());
        if (scale >= 1f) {
            return sampled;
        }
        int dstWidth = Math.max(1, Math.round(sampled.getWidth() * scale));
        int dstHeight = Math.max(1, Math.round(sampled.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(sampled, dstWidth, dstHeight, true);
        // createScaledBitmap may hand back the same object, and recycling it then would destroy
        // the result.
        if (scaled != sampled) {
            sampled.recycle();
        }
        return scaled;
    }

    /**
     * Writes the bitmap as a JPEG of the given quality into the temp folder under fileName; null
     * when it cannot be written.
     */
    public static File saveBitmapAsJpeg(Bitmap bitmap, int quality, String fileName) {
        if (bitmap == null) {
            return null;
        }
        // FileManager resolves fileName under StorageType.TYPE_TEMP, so an existing file of that
        // name is overwritten.
        File file = new File(FileManager.getFilePath(fileName, StorageType.TYPE_TEMP));
        OutputStream out = null;
        try {
            out = new BufferedOutputStream(new FileOutputStream(file));
            // When compress returns false, the method returns null, and the finally block still
            // closes the stream.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        return file;
    }
}
