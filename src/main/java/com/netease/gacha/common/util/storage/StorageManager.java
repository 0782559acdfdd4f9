/*
 * Eagerly created singleton that reports the shared external storage root from Environment. The
 * path is looked up on every call rather than cached.
 */
package com.netease.gacha.common.util.storage;

import android.os.Environment;

/**
 * Where shared storage lives on this device.
 */
public class StorageManager {

    private static final StorageManager instance = new StorageManager();

    public static StorageManager getInstance() {
        return instance;
    }

    /** The root of the shared (external) storage, e.g. /sdcard. */
    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
