/*
 * Records the ids of received push messages in the pushmessage table so each push is handled once.
 * Callers check hasItem, then saveItem stores the id with its receive time, and deleteExpired
 * removes rows older than 48 hours. All access goes through the asset database manager with a null
 * name, and every method logs and reports failure instead of throwing.
 */
package com.netease.gacha.module.push.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.common.util.Logger;

public class PushMessageStore {
    public static SQLiteDatabase getReadableDatabase(String str) {
        return com.netease.gacha.db.AssetDatabaseManager.getReadableDatabase(str);
    }

    public static SQLiteDatabase getWritableDatabase(String str) {
        return com.netease.gacha.db.AssetDatabaseManager.getWritableDatabase(str);
    }

    public static String getTag() {
        return "PushMessageSQLHelper";
    }

    /**
     * 保存消息,成功返回1,失败返回-1
     */
    public static int saveItem(String messageid) {
        if (messageid == null) {
            Logger.log(getTag() + "updateItem: messageid is null");
            return -1;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("messageid", messageid);
        contentValues.put("receive_timestamp", System.currentTimeMillis());
        try {
            // The writable handle is fetched before the duplicate check, so a failure to open the
            // database is caught below and returns -1.
            SQLiteDatabase databaseNormal = getWritableDatabase(null);
            if (hasItem(messageid)) return -1;
            // Conflict code 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row that clashes on a
            // unique constraint replaces the old row instead of failing.
            databaseNormal.insertWithOnConflict("pushmessage", null, contentValues, 5);
        } catch (Exception e) {
            Logger.log(getTag() + "updateItem():" + e.toString());
            return -1;
        }
        return 1;
    }

    public static boolean hasItem(String messageid) {
        boolean has;
        if (messageid == null) {
            Logger.log(getTag() + "hasItem: messageid is null");
        }
        Cursor rawQuery = null;
        try {
            rawQuery = getReadableDatabase(null).rawQuery("SELECT * FROM pushmessage WHERE messageid =? ", new String[]{messageid});
            // Any matching row counts as present, and a query error is logged and reported as not
            // present.
            has = rawQuery.getCount() > 0;
        } catch (Exception e) {
            Logger.log(getTag() + "hasItem():" + e.toString());
            has = false;
        } finally {
            if (rawQuery != null) {
                rawQuery.close();
            }
        }
        return has;
    }

    public static boolean deleteExpired() {
        boolean success = true;
        try {
            // 172800000 ms is 48 hours, so rows received more than two days before now are
            // deleted; the cutoff is bound as a decimal string.
            long millis = System.currentTimeMillis() - 172800000;
            getWritableDatabase(null).delete("pushmessage", "receive_timestamp<?", new String[]{millis + ""});
        } catch (Exception e) {
            Logger.log("delete():" + e.toString());
            success = false;
        }
        return success;
    }
}
