/*
 * Caches circle posts in a per-user SQLite table named circlepostsmodel, reached through
 * AssetDatabaseManager by user ID. Writes go through updateItem, which flattens a CirclePostModel
 * into column values, asks hasPostId whether the id is stored, and then updates or inserts;
 * updateItems runs it for each post of a list. Reads build SQL with bound arguments, walk the
 * cursor row by row and turn each row into a model with readPostModel. Image ids are kept as one
 * comma-joined string and split back on read. Failures are logged and come back as null, false or
 * a no-op rather than as exceptions.
 */
package com.netease.gacha.module.mycircles.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.mycircles.model.CirclePostsModel;

import java.util.ArrayList;
import java.util.List;

public class CirclePostsTable {

    /**
     * Every method passes its userID here, so which database file is read or written depends on
     * that id.
     */
    public static SQLiteDatabase getReadDatabase(String userID) {
        return AssetDatabaseManager.getReadableDatabase(userID);
    }

    public static SQLiteDatabase getWriteDatabase(String userID) {
        return AssetDatabaseManager.getWritableDatabase(userID);
    }

    public static void updateItems(@NonNull String userID, @NonNull String circleID, @NonNull List<CirclePostModel> posts) {
        // Holds the list's monitor while looping so code synchronizing on the same list cannot
        // change it mid-loop; each post is still written by its own call, with no shared
        // transaction.
        synchronized (posts) {
            int len = posts.size();
            for (int i = 0; i < len; ++i) {
                CirclePostModel post = posts.get(i);
                updateItem(userID, circleID, post);
            }
        }
    }

    /**
     * 缓存一个post，已经存在，就更新它
     */
    public static void updateItem(@NonNull String userID, @NonNull String circleID, @NonNull CirclePostModel postModel) {
        // The @NonNull annotation is not enforced at run time, so a null model is still checked
        // and skipped.
        if (postModel == null) {
            Logger.logVerbose("CirclePostsTableHelper updateItem: postModel is null");
            return;
        }

        ContentValues cv = new ContentValues();
        cv.put("circleId", circleID);
        cv.put("id", postModel.getId());
        cv.put("type", postModel.getType());
        cv.put("title", postModel.getTitle());
        cv.put("subTitle", postModel.getSubTitle());
        cv.put("digest", postModel.getDigest());
        cv.put("createTime", postModel.getCreateTime());
        cv.put("richText", postModel.getRichText());
        cv.put("repostCount", postModel.getRepostCount());
        cv.put("commentCount", postModel.getCommentCount());
        cv.put("supportCount", postModel.getSupportCount());
        // Image ids are stored joined, e.g. {"a","b"} becomes "a,b"; a null array stores SQL NULL.
        cv.put("imagesID", joinArray(postModel.getImagesID()));
        cv.put("authorID", postModel.getAuthorID());
        cv.put("serialId", postModel.getSerialID());
        cv.put("authorAvatar", postModel.getAuthorAvatar());
        cv.put("authorNickName", postModel.getAuthorNickName());
        try {
            SQLiteDatabase writeDB = getWriteDatabase(userID);
            // The lookup is by post id alone, not by circle, so a post already cached under
            // another circle is updated in place and its circleId moves to circleID. Update leaves
            // columns not in cv untouched, and the insert path uses REPLACE so a row added between
            // the check and the insert is overwritten instead of failing.
            if (hasPostId(userID, postModel.getId())) {
                writeDB.update("circlepostsmodel", cv, "id=?", new String[]{postModel.getId()});
            } else {
                writeDB.insertWithOnConflict("circlepostsmodel", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper updateItem:" + e.toString());
        }
    }

    /**
     * 查询某个版块的posts，可按创建时间、类型过滤，并限制条数
     */
    public static CirclePostsModel queryWithCircleId(String userID, String circleID, Long date, Integer bulletinType, Integer limit) {
        // Bad input returns null, the same result as a thrown error, while a valid query with no
        // rows returns a model holding an empty list.
        if (TextUtils.isEmpty(circleID)) {
            Logger.logVerbose("CirclePostsTableHelper queryWithCircleId: circleId is null");
            return null;
        }
        if (limit != null && limit <= 0) {
            Logger.logVerbose("CirclePostsTableHelper queryWithCircleId: limit <= 0");
            return null;
        }

        Cursor cursor = null;
        try {
            List<CirclePostModel> posts = new ArrayList<>();
            // Optional clauses and their arguments must stay in the same order: circleId, then
            // date, then type. Example: date=1000, type=null gives "WHERE circleId =? AND
            // createTime <? ... ORDER BY createTime DESC" with {circleID, "1000"}. The date bound
            // is strict, so only posts older than date match, newest first; limit is appended as
            // text, not bound.
            cursor = getReadDatabase(userID).rawQuery("SELECT * FROM circlepostsmodel WHERE circleId =? "
                            + (date != null ? "AND createTime <? " : "")
                            + (bulletinType != null ? "AND type =? " : "")
                            + " ORDER BY createTime DESC"
                            + (limit != null ? (" LIMIT " + limit) : ""),
                    date != null && bulletinType != null ? new String[]{circleID, date.toString(), bulletinType.toString()}
                            : date != null ? new String[]{circleID, date.toString()}
                            : bulletinType != null ? new String[]{circleID, bulletinType.toString()}
                            : new String[]{circleID});

            if (cursor.moveToFirst()) {
                synchronized (cursor) {
                    int count = cursor.getCount();
                    for (int i = 0; i < count; ++i) {
                        cursor.moveToPosition(i);
                        // readPostModel returns null when a column read fails, and that null is
                        // added to the list as it is.
                        CirclePostModel model = readPostModel(cursor);
                        posts.add(model);
                    }
                }
            }

            CirclePostsModel postsModel = new CirclePostsModel();
            postsModel.setPostsList(posts);
            return postsModel;
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper queryWithCircleId:" + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 根据id查询一个post
     */
    public static CirclePostModel queryWithPostId(String userID, String id) {
        if (id == null) {
            Logger.logVerbose("CirclePostsTableHelper query: id is null");
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = getReadDatabase(userID).rawQuery("SELECT * FROM circlepostsmodel WHERE id =?", new String[]{id});
            // The id query may match several rows; only the first one the cursor yields is
            // returned.
            if (cursor.moveToFirst()) {
                synchronized (cursor) {
                    if (0 < cursor.getCount()) {
                        cursor.moveToPosition(0);
                        return readPostModel(cursor);
                    }
                }
            }
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper queryWithPostId :" + e.toString());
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
    public static boolean hasPostId(String userID, String id) {
        if (id == null) {
            Logger.logVerbose("CirclePostsTableHelper hasPostId: id is null");
            return false;
        }
        boolean found = false;
        Cursor cursor = null;
        try {
            cursor = getReadDatabase(userID).rawQuery("SELECT * FROM circlepostsmodel WHERE id =? LIMIT 1", new String[]{id});
            // getCount runs the query, and LIMIT 1 caps the result at one row, so found means at
            // least one cached row has this id. On an exception found stays false, which sends
            // updateItem down the insert path.
            found = cursor.getCount() > 0;
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper hasPostId: " + e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return found;
    }

    /**
     * 删除post
     */
    public static void deleteWithPostId(String userID, String id) {
        try {
            // Deletes every row with this id, whichever circle it is filed under; an id that is
            // not cached deletes nothing.
            getWriteDatabase(userID).delete("circlepostsmodel", "id=?", new String[]{id});
        } catch (Exception e) {
            Logger.logVerbose("CirclePostsTableHelper deleteWithPostID:" + e.toString());
        }
    }

    /**
     * 读取post
     */
    private static CirclePostModel readPostModel(Cursor cursor) {
        // Columns are found by name, so their order in the table does not matter; a missing column
        // gives index -1, the read throws and the model stays null.
        CirclePostModel model = null;
        try {
            //load information from cursor

            String id = cursor.getString(cursor.getColumnIndex("id"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            String title = cursor.getString(cursor.getColumnIndex("title"));
            String subTitle = cursor.getString(cursor.getColumnIndex("subTitle"));
            String digest = cursor.getString(cursor.getColumnIndex("digest"));
            long createTime = cursor.getLong(cursor.getColumnIndex("createTime"));
            String richText = cursor.getString(cursor.getColumnIndex("richText"));
            int repostCount = cursor.getInt(cursor.getColumnIndex("repostCount"));
            int commentCount = cursor.getInt(cursor.getColumnIndex("commentCount"));
            int supportCount = cursor.getInt(cursor.getColumnIndex("supportCount"));
            String imagesID = cursor.getString(cursor.getColumnIndex("imagesID"));
            String authorID = cursor.getString(cursor.getColumnIndex("authorID"));
            String serialID = cursor.getString(cursor.getColumnIndex("serialId"));
            String authorAvatar = cursor.getString(cursor.getColumnIndex("authorAvatar"));
            String authorNickName = cursor.getString(cursor.getColumnIndex("authorNickName"));

            model = new CirclePostModel();
            model.setId(id);
            model.setType(type);
            model.setTitle(title);
            model.setSubTitle(subTitle);
            model.setDigest(digest);
            model.setCreateTime(createTime);
            model.setRichText(richText);
            model.setRepostCount(repostCount);
            model.setCommentCount(commentCount);
            model.setSupportCount(supportCount);
            // An empty or NULL stored string becomes a null array, so an image list written as ""
            // reads back as null.
            model.setImagesID(splitIds(imagesID));
            model.setAuthorID(authorID);
            model.setSerialID(serialID);
            model.setAuthorAvatar(authorAvatar);
            model.setAuthorNickName(authorNickName);
        } catch (Exception e) {
            Logger.logVerbose(e.toString());

        }
        return model;
    }

    /**
     * join strings with ','
     */
    private static String joinArray(String[] array) {
        if (array == null) {
            return null;
        }
        // Each id is followed by a comma and the last comma is cut off: {"a","b"} gives "a,b," and
        // then "a,b". An empty array stays "", and a null element is written as the text "null".
        String result = "";
        synchronized (array) {
            int count = array.length;
            result = "";
            for (int i = 0; i < count; ++i) {
                String id = array[i];
                result += id;
                result += ",";
            }

            if (result.length() > 0) {
                result = result.substring(0, result.length() - 1);
            }
            return result;
        }
    }

    /**
     * split strings with ','
     */
    private static String[] splitIds(String idsString) {
        if (TextUtils.isEmpty(idsString)) {
            return null;
        }
        // String.split drops trailing empty parts, so "a,b," gives {"a","b"}, and an id that
        // contains a comma comes back as two ids.
        return idsString.split(",");
    }

}
