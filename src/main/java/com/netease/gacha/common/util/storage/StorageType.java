/*
 * Lists the categories of app files, each mapped to the subfolder name that
 * FileManager.getDirectory appends to the cache root.
 */
package com.netease.gacha.common.util.storage;

/**
 * The kinds of files the app keeps, each in its own folder under the app's storage.
 */
public enum StorageType {
    /** Files made for a moment: camera shots, crops, compressed uploads. */
    TYPE_TEMP("temp");

    private final String folder;

    StorageType(String folder) {
        this.folder = folder;
    }

    public String getFolder() {
        return folder;
    }
}
