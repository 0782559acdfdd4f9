/*
 * Stores post drafts as rows of draftstable in the database that AssetDatabaseManager opens for a
 * given user, keyed by the postID column. saveDraft flattens a CirclePostModel into columns,
 * storing the image and tag lists as JSON and booleans as 1 or 0. readModel reverses that mapping
 * for every query that returns drafts. Each method catches its own exceptions, logs them, and
 * reports failure as -1, false or null instead of throwing. Queries close their cursors in finally
 * blocks.
 */
package com.netease.gacha.module.publish.draft;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.TypeReference;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.media.imagescan.PhotoInfo;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.model.TagModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.util.ArrayList;

public class DraftsTableHelper {

  public static SQLiteDatabase getReadableDatabase(String userID) {
    // Both accessors delegate to AssetDatabaseManager, which picks the database for the given user
    // id.
    return AssetDatabaseManager.getReadableDatabase(userID);
  }

  public static SQLiteDatabase getWritableDatabase(String userID) {
    return AssetDatabaseManager.getWritableDatabase(userID);
  }

  //存储草稿
  public static int saveDraft(String userID, CirclePostModel model) {
    ContentValues cv = new ContentValues();
    cv.put("postID", model.getId());
    cv.put("circleName", model.getCircleName());
    cv.put("coverID", model.getCoverImage());
    // Null or empty circle and series ids are stored as empty strings rather than SQL NULL.
    cv.put("circleID", TextUtils.isEmpty(model.getCircleID()) ? "" : model.getCircleID());
    cv.put("serialId",
        TextUtils.isEmpty(model.getSerialID()) ? "" : model.getSerialID());
    cv.put("type", model.getType());
    cv.put("title", model.getTitle());
    cv.put("subTitle", model.getSubTitle());
    cv.put("createTime", model.getCreateTime());
    cv.put("richText", model.getRichText());
    // Arrays and lists are stored as JSON text, and readModel parses them back with matching
    // TypeReference types.
    cv.put("imagesID", JSONArray.toJSONString(model.getImagesID()));
    cv.put("tagsJson", JSONArray.toJSONString(model.getTags()));
    cv.put("imagesListJson", JSONArray.toJSONString(model.getImagesList()));
    cv.put("isWeiboChecked", model.isWeiboChecked() ? 1 : 0);
    cv.put("changedTitle", model.isChangedTitle() ? 1 : 0);
    cv.put("publishStatus", model.getPublishStatus());
    cv.put("isOriginalImage", model.isOriginalImage() ? 1 : 0);
    try {
      SQLiteDatabase db = getWritableDatabase(userID);
      // Whether to insert or update depends on whether a row with this postID exists. If hasDraft
      // hits an error it reports false, so an insert is attempted.
      if (!hasDraft(userID, model)) {
        db.insert("draftstable", null, cv);
      } else {
        db.update("draftstable", cv, "postID =?",
            new String[]{model.getId()});
      }
      // 0 means no exception was thrown; -1 means opening the database or writing threw.
      return 0;
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper updateItem:" + e.toString());
      return -1;
    }
  }

  //查找草稿是否存在
  public static boolean hasDraft(String userID, CirclePostModel model) {

    Cursor c = null;
    try {
      SQLiteDatabase db = getReadableDatabase(userID);
      c = db.rawQuery("select * from draftstable where postID = ?",
          new String[]{model.getId()});
      // Any matching row counts as present; if an exception occurs, the method falls through to
      // return false.
      if (c.getCount() > 0) {
        return true;
      }
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper hasCirclePost: " + e.toString());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return false;
  }

  /**
   * 根据圈子帖子id查找
   */
  public static CirclePostModel queryDraftByCircleId(String userID, String circlePostId) {
    Cursor c = null;
    CirclePostModel model = null;
    try {
      SQLiteDatabase db = getReadableDatabase(userID);
      // Matches the postID column against circlePostId and reads only the first row. Null is
      // returned when nothing matches or the query throws.
      c = db.rawQuery("select * from draftstable where postID = ?",
              new String[]{circlePostId});
      if (c != null && c.moveToFirst()) {
        c.moveToFirst();
        model = readModel(c);
      }
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper hasDraftByCircleID: " + e.toString());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return model;
  }

  /**
   * 按postId查找草稿；draftCircleID为空时改用serialId作为postId查找
   *
   * @param draftCircleID 草稿的postId
   */
  public static CirclePostModel queryDraft(String userID, String serialId, String draftCircleID) {
    Cursor c = null;
    CirclePostModel model = null;
    try {
      SQLiteDatabase db = getReadableDatabase(userID);
      if (TextUtils.isEmpty(draftCircleID)) {
        c = db.rawQuery("select * from draftstable where postID = ?",
                new String[]{serialId});
        // Either branch reads only the first matching row, and null comes back when no row matches
        // or the query throws.
        if (c != null && c.moveToFirst()) {
          c.moveToFirst();
          model = readModel(c);
        }
      } else {
        c = db.rawQuery("select * from draftstable where postID = ?",
            new String[]{draftCircleID});
        if (c != null && c.moveToFirst()) {
          model = readModel(c);
        }
      }
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper queryArticle: " + e.toString());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return model;
  }

  //删除草稿
  public static void deleteDraft(String userID, CirclePostModel model) {
    try {
      SQLiteDatabase db = getWritableDatabase(userID);
      // Deletes by postID only; a failure reaches the caller only as a log line.
      db.delete("draftstable", "postID=?", new String[]{model.getId()});
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper delete: " + e.toString());
    }
  }

  public static void deleteAllDrafts(String userID) {
    try {
      SQLiteDatabase db = getWritableDatabase(userID);
      // A null where clause removes every row in this user's draft table.
      db.delete("draftstable", null, null);
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper deleteAll: " + e.toString());
    }
  }

  /**
   * @return 草稿列表
   */
  public static ArrayList<CirclePostModel> getDraftList(String userID) {
    Cursor c = null;
    ArrayList<CirclePostModel> list = null;
    try {
      SQLiteDatabase db = getReadableDatabase(userID);
      c = db.query("draftstable", null, null, null, null, null,
          "createTime desc", null);
      // The list is created before any row is read, so a table with no rows yields an empty list
      // while an exception yields null.
      list = new ArrayList<>();
      if (c.moveToFirst()) {
        // Each row is visited by absolute position: with 3 rows the cursor moves to 0, 1 and 2 in
        // turn.
        for (int i = 0; i < c.getCount(); i++) {
          c.moveToPosition(i);
          CirclePostModel model = readModel(c);
          list.add(model);
        }
      }
      return list;
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper getDraftList:" + e.toString());
    } finally {
      if (c != null) {
        c.close();
      }
    }
    return null;
  }

  private static CirclePostModel readModel(Cursor c) {

    CirclePostModel model = new CirclePostModel();
    // Each column is looked up by name, so the table must contain every column that saveDraft
    // writes.
    model.setId(c.getString(c.getColumnIndex("postID")));
    model.setCircleName(c.getString(c.getColumnIndex("circleName")));
    model.setCoverImage(c.getString(c.getColumnIndex("coverID")));
    model.setCircleID(c.getString(c.getColumnIndex("circleID")));
    model.setSerialID(c.getString(c.getColumnIndex("serialId")));
    model.setType(c.getInt(c.getColumnIndex("type")));
    model.setTitle(c.getString(c.getColumnIndex("title")));
    model.setSubTitle(c.getString(c.getColumnIndex("subTitle")));
    model.setCreateTime(c.getLong(c.getColumnIndex("createTime")));
    model.setRichText(c.getString(c.getColumnIndex("richText")));
    model.setImagesID(JSONArray.parseObject(
        c.getString(c.getColumnIndex("imagesID")),
        new TypeReference<String[]>() {}));
    model.setImagesList(JSONArray.parseObject(
        c.getString(c.getColumnIndex("imagesListJson")),
        new TypeReference<ArrayList<PhotoInfo>>() {}));
    model.setTags(
        JSONArray.parseObject(c.getString(c.getColumnIndex("tagsJson")),
            new TypeReference<ArrayList<TagModel>>() {}));
    // isWeiboChecked and changedTitle are true for any nonzero value, while isOriginalImage is
    // true only for exactly 1. saveDraft writes only 0 or 1, so both rules agree on stored rows.
    model.setWeiboChecked(c.getInt(c.getColumnIndex("isWeiboChecked")) != 0);
    model.setChangedTitle(c.getInt(c.getColumnIndex("changedTitle")) != 0);
    model.setPublishStatus(c.getInt(c.getColumnIndex("publishStatus")));
    model.setOriginalImage(c.getInt(c.getColumnIndex("isOriginalImage")) == 1);
    return model;
  }

  /**
   * 删除该作品下的所有草稿
   *
   * @param serialId 作品id
   */
  public static void deleteDraftsBySeriesId(String userID, String serialId) {

    try {
      SQLiteDatabase db = getWritableDatabase(userID);
      // Removes every draft whose serialId equals the given id, whatever its postID.
      db.delete("draftstable", "serialId=?", new String[]{serialId});
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper deleteBySeriesID: " + e.toString());
    }
  }

  /**
   * 将发布状态为3的草稿改为2
   */
  public static int resetPublishStatus(String myUserID) {
    ContentValues cv = new ContentValues();
    cv.put("publishStatus", 2);
    try {
      SQLiteDatabase db = getWritableDatabase(myUserID);
      // Returns 0 even when no row matches; -1 appears only when the database call throws.
      db.update("draftstable", cv, "publishStatus =?",
          new String[]{"3"});
      return 0;
    } catch (Exception e) {
      Logger.logVerbose("DraftsTableHelper updateItem:" + e.toString());
      return -1;
    }
  }
}
