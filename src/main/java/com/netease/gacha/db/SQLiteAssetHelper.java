/*
 * Subclasses the asset-database helper so a caller can give a storage folder relative to the app's
 * databases directory. The four-argument constructor passes no directory at all. resolveDirectory
 * runs before super, so the library only ever receives null, an absolute path or a directory this
 * class has just created.
 */
package com.netease.gacha.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * Opens a copy of the database shipped in assets/databases (copied on first use, upgraded by the
 * library's assets/databases/&lt;name&gt;_upgrade_&lt;from&gt;-&lt;to&gt;.sql scripts). A relative
 * storage directory, such as a user id, is a folder under the app's databases directory, so each
 * account has its own copy; null means the databases directory itself.
 */
public class SQLiteAssetHelper extends com.readystatesoftware.sqliteasset.SQLiteAssetHelper {

    public SQLiteAssetHelper(Context context, String name, String storageDirectory,
            SQLiteDatabase.CursorFactory factory, int version) {
        // The directory is resolved while the super call's arguments are evaluated, because
        // nothing can run before super in a constructor.
        super(context, name, resolveDirectory(context, storageDirectory), factory, version);
    }

    public SQLiteAssetHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
            int version) {
        super(context, name, factory, version);
    }

    private static String resolveDirectory(Context context, String storageDirectory) {
        // Null and absolute paths pass through unchanged. Only a relative name, for example "u42",
        // becomes <dataDir>/databases/u42.
        if (storageDirectory == null || new File(storageDirectory).isAbsolute()) {
            return storageDirectory;
        }
        File dir = new File(context.getApplicationInfo().dataDir + "/databases", storageDirectory);
        // mkdirs also creates missing parents. Its boolean result is not checked, and the path is
        // returned either way.
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
