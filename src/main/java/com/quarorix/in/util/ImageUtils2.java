package com.quarorix.in.util;

import android.content.Context;

import java.io.File;

/**
 * Where the SDK keeps the files it makes from picked photos (crops, thumbnails, edits).
 */
public class ImageUtils2 {
    private static File workDir;

    public static void init(Context context) {
        workDir = new File(context.getCacheDir(), "quarorix_in");
        if (!workDir.exists()) {
            workDir.mkdirs();
        }
    }

    public static File getWorkDir() {
        return workDir;
    }
}
