/*
 * Caches the user's circles in a per-user SQLite table named circlemodel. Circles are written by
 * updateItemWithSortIndex or updateItem, which both choose between update and insert through
 * hasId. They are read back through readCircleModel, either by queryAll or by the two queries that
 * split rows at CircleModel.sortIndexOffset. updateVisitCountPlusOne keeps a per-circle counter by
 * reading the stored value and writing it back plus one. Star user ids are stored as one
 * comma-joined string, and errors are logged and reported as null, false or -1 rather than thrown.
 */
package com.netease.gacha.module.mycircles.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.model.CircleModel;

import java.util.ArrayList;
import java.util.List;

public class CircleTable {
    public static final Integer DEFAULT_COUNT = 1;

    public static SQLiteDatabase getReadDatabase(String userID) {
        return AssetDatabaseManager.getReadableDatabase(userID);
    }

    public static SQLiteDatabase getWriteDatabase(String userID) {
        return AssetDatabaseManager.getWritableDatabase(userID);
    }

    /**
     * 添加或者更新版块
     */
    public static void updateItemWithSortIndex(String userID, CircleModel circleModel, int sortIndex) {
        if (circleModel == null) {
            Logger.logVerbose("CircleTableHelper updateItem: circleModel is null");
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("id", circleModel.getId());
        cv.put("name", circleModel.getName());
        cv.put("imageID", circleModel.getImageID());
        cv.put("backgroundImageID", circleModel.getBackgroundImageID());
        cv.put("intro", circleModel.getIntro());
        cv.put("announcement", circleModel.getAnnouncement());
        cv.put("postCount", circleModel.getPostCount());
        cv.put("memberCount", circleModel.getMemberCount());
        cv.put("starUserIDs", joinIds(circleModel.getStarUserIDs()));
        // sortIndex is written on both the update and the insert path, unlike in updateItem, so
        // this method is the one that sets a circle's place in the order read by the sortIndex
        // queries.
        cv.put("sortIndex", sortIndex);
        try {
            // Matched by id only; the update keeps columns that are not in cv, such as visitCount
            // and lastQueryStatusTimestamp.
            if (hasId(userID, circleModel.getId())) {
                getWriteDatabase(userID).update("circlemodel", cv, "id=?", new String[]{circleModel.getId()});
            } else {
                getWriteDatabase(userID).insertWithOnConflict("circlemodel", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper updateItem:" + e.toString());
        }
    }

    /**
     * Writes the same fields as updateItemWithSortIndex except sortIndex, so an existing row keeps
     * its stored order.
     */
    public static void updateItem(String userID, CircleModel circleModel) {
        if (circleModel == null) {
            Logger.logVerbose("CircleTableHelper updateItem: circleModel is null");
            return;
        }
        ContentValues cv = new ContentValues();
        cv.put("id", circleModel.getId());
        cv.put("name", circleModel.getName());
        cv.put("imageID", circleModel.getImageID());
        cv.put("backgroundImageID", circleModel.getBackgroundImageID());
        cv.put("intro", circleModel.getIntro());
        cv.put("announcement", circleModel.getAnnouncement());
        cv.put("postCount", circleModel.getPostCount());
        cv.put("memberCount", circleModel.getMemberCount());
        cv.put("starUserIDs", joinIds(circleModel.getStarUserIDs()));
        try {
            if (hasId(userID, circleModel.getId())) {
                getWriteDatabase(userID).update("circlemodel", cv, "id=?", new String[]{circleModel.getId()});
            } else {
                SQLiteDatabase writeDatabase = getWriteDatabase(userID);
                // Only a newly inserted circle gets lastQueryStatusTimestamp, stored as text from
                // server time; an existing row keeps its earlier value.
                cv.put("lastQueryStatusTimestamp", String.valueOf(DeviceUtil.getServerTimeMillis()));
                writeDatabase.insertWithOnConflict("circlemodel", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper updateItem:" + e.toString());
        }
    }


    /**
     * 将版块的访问数+1，返回更新的行数，失败返回-1
     */
    public static int updateVisitCountPlusOne(String userID, String id) {
        if (id == null) {
            Logger.logVerbose("CirclePostsTableHelper updateVisitCountPlusOne: circleID is null");
            return -1;
        }
        ContentValues cv = new ContentValues();
        Cursor cursor = null;
        try {
            SQLiteDatabase writeDB = getWriteDatabase(userID);
            // Reads the stored count first, and no row means the circle is not cached, which
            // returns -1. Example: a stored 4 writes 5 and returns 1, the number of rows updated.
            cursor = writeDB.query("circlemodel", new String[]{"visitCount"}, "id=?", new String[]{id}, null, null, null);
            if (!cursor.moveToFirst()) {
                return -1;
            } else {
                cursor.moveToPosition(0);
                int visitCount = cursor.getInt(cursor.getColumnIndex("visitCount")) + 1;
                cv.put("visitCount", visitCount);
                // The write runs only when hasId also finds the row; if hasId returns false,
                // including when its own query fails, the method falls through to -1.
                boolean hasId = hasId(userID, id);
                if (hasId) {
                    return writeDB.update("circlemodel", cv, "id=?", new String[]{id});
                }
            }
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelpter updateVisitCountPlusOne:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }


    /**
     * 查询所有的版块
     */
    public static List<CircleModel> queryAll(String userID) {
        Cursor cursor = null;
        try {
            // No ordering is requested, so rows come back in whatever order SQLite yields them. An
            // empty table gives an empty list; null means an exception.
            cursor = getReadDatabase(userID).query("circlemodel", null, null, null, null, null, null);
            List<CircleModel> circles = new ArrayList<>();
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; ++i) {
                    cursor.moveToPosition(i);
                    CircleModel model = readCircleModel(cursor);
                    circles.add(model);
                }
            }
            return circles;
        } catch (Exception e) {
            Logger.logVerbose("CircleTableHelper query:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询数据库中小于偏移值的数据
     */
    public static List<CircleModel> queryBeforeSortIndexOffset(String userID) {
        Cursor cursor = null;
        try {
            // Rows whose sortIndex is below the offset, in ascending order. Together with
            // queryFromSortIndexOffset this splits the table in two at
            // CircleModel.sortIndexOffset, and rows whose sortIndex is NULL fall into neither
            // half.
            String selection = "sortIndex<?";
            String[] selectionArgs = new String[]{String.valueOf(CircleModel.sortIndexOffset)};
            String orderBy = "sortIndex";

            cursor = getReadDatabase(userID).query("circlemodel", null, selection, selectionArgs, null, null, orderBy, null);
            List<CircleModel> circles = new ArrayList<>();
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; ++i) {
                    cursor.moveToPosition(i);
                    CircleModel model = readCircleModel(cursor);
                    circles.add(model);
                }
            }
            return circles;
        } catch (Exception e) {
            Logger.logVerbose("CircleTableHelper query:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 查询数据库中大于等于偏移值的数据
     */
    public static List<CircleModel> queryFromSortIndexOffset(String userID) {
        Cursor cursor = null;
        try {
            // This is the other half of queryBeforeSortIndexOffset: sortIndex at or above the
            // offset, ascending. With an offset of 100, a sortIndex of 99 appears only in the
            // other query and 100 only in this one.
            String selection = "sortIndex>=?";
            String[] selectionArgs = new String[]{String.valueOf(CircleModel.sortIndexOffset)};
            String orderBy = "sortIndex";
            cursor = getReadDatabase(userID).query("circlemodel", null, selection, selectionArgs, null, null, orderBy, null);
            List<CircleModel> circles = new ArrayList<>();
            if (cursor.moveToFirst()) {
                int count = cursor.getCount();
                for (int i = 0; i < count; ++i) {
                    cursor.moveToPosition(i);
                    CircleModel model = readCircleModel(cursor);
                    circles.add(model);
                }
            }
            return circles;
        } catch (Exception e) {
            Logger.logVerbose("CircleTableHelper query:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }


    /**
     * 查询某个id是不是被缓存
     */
    public static boolean hasId(String userID, String id) {
        if (id == null) {
            Logger.logVerbose("CircleTableHelper hasId: id is null");
            return false;
        }
        boolean found = false;
        Cursor cursor = null;
        try {
            cursor = getReadDatabase(userID).rawQuery("SELECT * FROM circlemodel WHERE id =? LIMIT 1", new String[]{id});
            // moveToFirst succeeds only when there is a row, so found is true exactly when one
            // cached circle has this id.
            if (cursor.moveToFirst() && cursor.getCount() > 0)
                found = true;
        } catch (Exception e) {
            Logger.logVerbose("CircleTableHelper hasId: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    /**
     * 删除版块
     */
    public static void deleteWithId(String userID, String id) {
        try {
            getWriteDatabase(userID).delete("circlemodel", "id=?", new String[]{id});
        } catch (Exception e) {
            Logger.logVerbose("CircleTableHelper delete:" + e.toString());
        }
    }

    public static void clear(String userID) {
        try {
            // A null where clause deletes every circle row in this user's database.
            getWriteDatabase(userID).delete("circlemodel", null, null);
        } catch (Exception e) {
            Logger.logVerbose("CircleTableHelper clear:" + e.toString());
        }
    }

    /**
     * 从缓存中读取某个版块model
     */
    private static CircleModel readCircleModel(Cursor cursor) {
        // lastQueryStatusTimestamp is not read into the model. If any column lookup throws, the
        // model stays null, and the query loops add that null to their lists.
        CircleModel model = null;
        try {
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String name = cursor.getString(cursor.getColumnIndex("name"));
            String imageID = cursor.getString(cursor.getColumnIndex("imageID"));
            String backgroundImageID = cursor.getString(cursor.getColumnIndex("backgroundImageID"));
            String intro = cursor.getString(cursor.getColumnIndex("intro"));
            String ann = cursor.getString(cursor.getColumnIndex("announcement"));
            int postsCount = cursor.getInt(cursor.getColumnIndex("postCount"));
            int memberCount = cursor.getInt(cursor.getColumnIndex("memberCount"));
            String starUsersID = cursor.getString(cursor.getColumnIndex("starUserIDs"));
            int visitCount = cursor.getInt(cursor.getColumnIndex("visitCount"));
            int sortIndex = cursor.getInt(cursor.getColumnIndex("sortIndex"));

            model = new CircleModel();
            model.setId(id);
            model.setName(name);
            model.setImageID(imageID);
            model.setBackgroundImageID(backgroundImageID);
            model.setIntro(intro);
            model.setAnnouncement(ann);
            model.setPostCount(postsCount);
            model.setMemberCount(memberCount);
            model.setStarUserIDs(splitIds(starUsersID));
            model.setVisitCount(visitCount);
            model.setSortIndex(sortIndex);
        } catch (Exception e) {
            Logger.logVerbose("circleTableHelper getCircleModel: " + e.toString());
        }
        return model;
    }

    /**
     * join strings with ','
     */
    private static String joinIds(List<String> ids) {
        // A null list stores SQL NULL, which splitIds turns back into null, so a null list stays
        // distinct from an empty one.
        if (ids == null) {
            return null;
        }
        // Example: ["a","b"] builds "a,b," and then trims it to "a,b". A null element is written
        // as the text "null".
        String result = "";
        for (String id : ids) {
            result += id;
            result += ",";
        }
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * split strings with ','
     */
    private static List<String> splitIds(String idsString) {
        // Unlike the posts version, "" is not mapped to null. An empty list stored as "" reads
        // back as an empty list. Trailing
        // empty parts are dropped, e.g. "a," gives ["a"].
        if (idsString == null) {
            return null;
        }
        List<String> array = new ArrayList<>();
        if (idsString.length() == 0) {
            return array;
        }

        String[] parts = idsString.split(",");
        if (parts != null) {
            for (String part : parts) {
                array.add(part);
            }
        }

        return array;
    }
}
