/*
 * Creates the SDK's working folder and reads how a photo file must be turned. BitmapUtil uses
 * getRotation to turn decoded photos upright.
 */
package com.quarorix.in.util;

import android.content.Context;
import android.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * Where the SDK keeps the files it makes from picked photos (crops, thumbnails, edits), and how a
 * photo file is turned.
 */
public class ImageUtils {
    public static void init(Context context) {
        // The folder sits in the app's cache dir, which the system may clear. It is created when
        // missing, and the mkdirs result is not checked.
        File workDir = new File(context.getCacheDir(), "quarorix_in");
        if (!workDir.exists()) {
            workDir.mkdirs();
        }
    }

    /**
     * The photo's rotation in degrees (0, 90, 180 or 270) from its EXIF orientation.
     */
    public static int getRotation(File file) {
        try {
            // A file without an orientation tag reads as ORIENTATION_NORMAL.
            int orientation = new ExifInterface(file.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Flipped and transposed orientations also give 0, so mirroring is never undone.
                default:
                    return 0;
            }
        } catch (IOException e) {
            // An unreadable file gives 0, so the photo is shown as stored.
            return 0;
        }
    }
}
