/*
 * Static helpers that read and write the allcirclesmodel table of a database opened by name
 * through AssetDatabaseManager. Writers turn a CircleModel into eight columns: id, name, imageID,
 * intro, announcement, postCount, memberCount, and isJoined stored as 1 or 0. readCircleModel maps
 * a SELECT * row back by positions 0 to 7, so the table's column order must match that list. Each
 * upsert first asks hasItem or hasItemByID whether the id exists, then updates or inserts. Errors
 * are caught and logged, so callers see 0, -1, false or a partial list rather than an exception.
 */
package com.netease.gacha.module.circlemanage.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.model.CircleModel;

import java.util.ArrayList;
import java.util.List;

public class AllCirclesTableHelper {

    /**
     * Thin delegates to AssetDatabaseManager; every query in this class gets its database through
     * these two methods.
     */
    public static SQLiteDatabase getReadableDatabase(String dbName) {
        return AssetDatabaseManager.getReadableDatabase(dbName);
    }

    public static SQLiteDatabase getWritableDatabase(String dbName) {
        return AssetDatabaseManager.getWritableDatabase(dbName);
    }

    /**
     * 批量更新或插入所有圈子数据，先查询是否有这个项，如果有则更新这个项，否则新增项
     *
     * @param dbName           数据库名
     * @param allCirclesModels 待更新或插入数据
     * @return 更新或插入的条目数目
     */
    public static int updateItems(String dbName, List<CircleModel> allCirclesModels) {
        // The count starts at 0 and a null list returns 0 at once. Each row is an upsert: update
        // when hasItem finds the id, otherwise insert.
        int itemUpdate = 0;
        if (allCirclesModels == null) {
            Logger.logVerbose(getTag() + "updateItems: circleModels is null");
            return itemUpdate;
        }
        try {
            // The writable database is fetched once and reused for every row of the batch.
            SQLiteDatabase db = getWritableDatabase(dbName);
            // Writes are batched in one transaction; they commit only when
            // setTransactionSuccessful and endTransaction run after the loop.
            db.beginTransaction();
            try {
            for (int i = 0; i < allCirclesModels.size(); i++) {
                CircleModel model = allCirclesModels.get(i);
                // A null element ends the loop: rows before it still commit, and later rows are
                // skipped.
                if (model == null) {
                    Logger.logVerbose(getTag() + "updateItem: circleModels is null");
                    break;
                }
                ContentValues values = new ContentValues();
                values.put("id", model.getId());
                values.put("name", model.getName());
                values.put("imageID", model.getImageID());
                values.put("intro", model.getIntro());
                values.put("announcement", model.getAnnouncement());
                values.put("postCount", model.getPostCount());
                values.put("memberCount", model.getMemberCount());
                values.put("isJoined", model.isJoined() ? 1 : 0);
                // hasItem returns false on any error, which sends the row to the insert branch.
                if (hasItem(dbName, model)) {
                    // Adds the count of rows that update touched. With three models where only the
                    // first id exists, the result is 1 from the update plus 1 for each of the two
                    // inserts, so 3.
                    itemUpdate += db.update("allcirclesmodel", values, "id=?", new String[]{model.getId()});
                } else {
                    // CONFLICT_REPLACE makes an insert that violates a uniqueness constraint
                    // replace the old row; the returned row id is not checked before counting.
                    db.insertWithOnConflict("allcirclesmodel", null, values,
                            SQLiteDatabase.CONFLICT_REPLACE);
                    itemUpdate++;
                }
            }
            db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "updateItems():" + e.toString());
            // Any exception reports 0; one thrown inside the loop also skips
            // setTransactionSuccessful, so the batch is rolled back.
            itemUpdate = 0;
        }
        return itemUpdate;

    }

    /**
     * 单条更新或插入所有圈子数据，先查询是否有这个项，如果有则更新这个项，否则新增项
     *
     * @param dbName      数据库名
     * @param circleModel 待更新或插入的项
     * @return 更新或插入的条目数目
     */
    public static int updateItem(String dbName, CircleModel circleModel) {
        // -1 marks null input or an error, so callers can tell it apart from 0 rows updated.
        int itemUpdate = -1;
        if (circleModel == null) {
            Logger.logVerbose(getTag() + "updateItem: circleModel is null");
            return itemUpdate;
        }

        // Same column mapping as updateItems, but without a transaction.
        ContentValues values = new ContentValues();
        values.put("id", circleModel.getId());
        values.put("name", circleModel.getName());
        values.put("imageID", circleModel.getImageID());
        values.put("intro", circleModel.getIntro());
        values.put("announcement", circleModel.getAnnouncement());
        values.put("postCount", circleModel.getPostCount());
        values.put("memberCount", circleModel.getMemberCount());
        values.put("isJoined", circleModel.isJoined() ? 1 : 0);
        try {
            SQLiteDatabase db = getWritableDatabase(dbName);
            if (hasItem(dbName, circleModel)) {
                // Returns the count of rows that update touched; an insert is reported as 1.
                itemUpdate = db.update("allcirclesmodel", values, "id=?", new String[]{circleModel.getId()});
            } else {
                db.insertWithOnConflict("allcirclesmodel", null, values,
                        SQLiteDatabase.CONFLICT_REPLACE);
                itemUpdate = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logVerbose(getTag() + "updateItem():" + e.toString());
            itemUpdate = -1;
        }
        return itemUpdate;
    }

    /**
     * 单条更新或插入所需要更新的字段，ID未找到时不插入。
     *
     * @param dbName        数据库名
     * @param circleID      圈子id
     * @param circleIsJoind 待更新或插入的项，是否加入圈子。
     * @return 更新或插入的条目数目
     */
    public static int updateItemByID(String dbName, String circleID, boolean circleIsJoind) {
        // -1 is returned for an empty id, an unknown id and an error alike; only a matching row
        // gives the update's count.
        int itemUpdate = -1;
        if (TextUtils.isEmpty(circleID)) {
            Logger.logVerbose(getTag() + "updateItemByID: circleID is null");
            return itemUpdate;
        }
        ContentValues values = new ContentValues();
        // Only isJoined is written, so the other columns keep their stored values.
        values.put("isJoined", circleIsJoind ? 1 : 0);
        try {
            SQLiteDatabase db = getWritableDatabase(dbName);
            if (hasItemByID(dbName, circleID)) {
                itemUpdate = db.update("allcirclesmodel", values, "id=?", new String[]{circleID});
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "updateItemByID():" + e.toString());
        }
        return itemUpdate;
    }

    /**
     * 查询所有圈子
     *
     * @return 所有圈子列表
     */
    public static List<CircleModel> queryAllCircles(String dbName) {
        Cursor cursor = null;
        List<CircleModel> models = new ArrayList<CircleModel>();
        try {
            // Reads the whole table with no ordering clause, so the list follows whatever order
            // SQLite returns.
            SQLiteDatabase db = getReadableDatabase(dbName);
            String sql = "Select * FROM allcirclesmodel";
            cursor = db.rawQuery(sql, null);
            // moveToFirst is false on an empty result, which leaves the list empty.
            if (cursor.moveToFirst()) {
                synchronized (cursor) {
                    for (int i = 0; i < cursor.getCount(); i++) {
                        cursor.moveToPosition(i);
                        CircleModel model = readCircleModel(cursor);
                        models.add(model);
                    }
                }
            }
        } catch (Exception e) {
            // An error mid-read keeps the models already added, so the returned list may be
            // partial.
            Logger.logVerbose(getTag() + "query():" + e.toString());
        } finally {
            // The cursor is closed on every path, including after an error.
            if (cursor != null) cursor.close();
        }
        return models;
    }

    /**
     * 通过cursor读取信息
     *
     * @param cursor cursor
     * @return
     */
    private static CircleModel readCircleModel(Cursor cursor) {
        // Reads by column index, so it depends on the column order of SELECT * on allcirclesmodel;
        // isJoined is true only for the stored value 1.
        CircleModel circleModel = new CircleModel();
        circleModel.setId(cursor.getString(0));
        circleModel.setName(cursor.getString(1));
        circleModel.setImageID(cursor.getString(2));
        circleModel.setIntro(cursor.getString(3));
        circleModel.setAnnouncement(cursor.getString(4));
        circleModel.setPostCount(cursor.getInt(5));
        circleModel.setMemberCount(cursor.getInt(6));
        circleModel.setIsJoined(cursor.getInt(7) == 1);
        return circleModel;
    }

    //是否含有数据库中已有

    /**
     * 查询数据库中是否有这一项数据
     *
     * @param dbName     数据库名
     * @param circleInfo 待查询项
     * @return 是否存在这一项
     */
    public static boolean hasItem(String dbName, CircleModel circleInfo) {
        boolean result = true;
        // A null model is only logged. The getId call below then throws, and the catch sets false,
        // so null yields false.
        if (null == circleInfo) Logger.logVerbose(getTag() + "hasItem: circleModel is null");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(dbName);
            // LIMIT 1 caps the result at one row, so the count is 0 or 1.
            cursor = db.rawQuery("SELECT * FROM allcirclesmodel WHERE id =? LIMIT 1",
                    new String[]{circleInfo.getId()});
            result = cursor.getCount() > 0 ? true : false;
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "hasItem():" + e.toString());
            result = false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Same lookup as hasItem but by raw id; an empty id is only logged, and any error returns
     * false.
     */
    public static boolean hasItemByID(String dbName, String circleID) {
        boolean result = true;
        if (TextUtils.isEmpty(circleID))
            Logger.logVerbose(getTag() + "hasItemByID: circleID is null");
        Cursor cursor = null;
        try {
            SQLiteDatabase db = getReadableDatabase(dbName);
            cursor = db.rawQuery("SELECT * FROM allcirclesmodel WHERE id =? LIMIT 1", new String[]{circleID});
            result = cursor.getCount() > 0 ? true : false;
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "hasItemByID():" + e.toString());
            result = false;
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * The tag is joined directly to each log message with no separator, giving for example
     * AllCirclesTableHelperhasItem(): followed by the error.
     */
    public static String getTag() {
        return "AllCirclesTableHelper";
    }
}
