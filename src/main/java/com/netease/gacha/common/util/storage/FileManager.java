/*
 * Builds file paths under the app cache, with one folder per StorageType. getFilePath relies on
 * getDirectory, which picks the cache root and creates the folder.
 */
package com.netease.gacha.common.util.storage;

import android.content.Context;

import com.netease.gacha.application.AppContext;

import java.io.File;

/**
 * Paths of the app's own files: <app cache>/<type folder>/<name>, in the external cache when it
 * is available and in the internal cache otherwise. The folder is created when missing.
 */
public class FileManager {

    public static String getFilePath(String fileName, StorageType type) {
        // Only the path is built; the file itself is not created here.
        return new File(getDirectory(type), fileName).getAbsolutePath();
    }

    public static File getDirectory(StorageType type) {
        Context context = AppContext.getContext();
        File base = context.getExternalCacheDir();
        // getExternalCacheDir returns null when shared storage is unavailable, so the internal
        // cache is used instead.
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, type.getFolder());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
