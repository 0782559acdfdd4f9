/*
 * Reads and writes chat message rows in the letterchatmodel table of a named database obtained
 * from AssetDatabaseManager. The upsert methods copy a model's fields into ContentValues and probe
 * for an existing row with one of the has* lookups. They then update that row or insert a new one.
 * The queries build SQL, walk the cursor and map each row back through cursorToModel. Every method
 * catches and logs its exceptions, so failure shows up only as a -1, false or null return.
 */
package com.netease.gacha.module.message.store;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.message.model.LetterChatModel;

import java.util.ArrayList;
import java.util.List;

public class LetterChatTableHelper {
    /**
     * Returns the readable handle, which the existence checks and queries use.
     */
    public static SQLiteDatabase openDatabase(String dbName) {
        return AssetDatabaseManager.getReadableDatabase(dbName);
    }

    /**
     * Returns the writable handle, which every insert, update and delete in this class uses.
     */
    public static SQLiteDatabase openReadDatabase(String dbName) {
        return AssetDatabaseManager.getWritableDatabase(dbName);
    }

    /**
     * Writes one message row, keyed by mid when the model has a non-empty mid and by id otherwise.
     * Returns the updated row count, or the insert's rowid (SQLite gives -1 if the insert fails).
     * It also returns -1 for a null model or any exception.
     */
    public static int upsertModel(String dbName, LetterChatModel letterChatModel) {
        int v = -1;
        if (letterChatModel != null) {
            String mid = letterChatModel.getMid();
            ContentValues values = new ContentValues();
            values.put("id", letterChatModel.getId());
            values.put("fromID", letterChatModel.getFrom());
            values.put("toID", letterChatModel.getTo());
            values.put("content", letterChatModel.getContent());
            values.put("timestamp", letterChatModel.getTimestamp());
            values.put("isRead", letterChatModel.isRead());
            values.put("status", letterChatModel.getStatus());
            values.put("sessionID", letterChatModel.getSessionID());
            values.put("fromNickName", letterChatModel.getFromNickName());
            values.put("toNickName", letterChatModel.getToNickName());
            values.put("fromAvatarID", letterChatModel.getFromAvatarID());
            values.put("toAvatarID", letterChatModel.getToAvatarID());
            values.put("type", letterChatModel.getType());
            values.put("mid", mid);
            try {
                SQLiteDatabase db = openReadDatabase(dbName);
                // A non-empty mid takes priority, and the id path is reached only when mid is null
                // or empty.
                if (!TextUtils.isEmpty(mid)) {
                    // hasMid opens its own readable handle. An exception inside it is logged and
                    // read as false, which sends the row to the insert branch.
                    if (hasMid(dbName, mid)) {
                        v = db.update("letterchatmodel", values, "mid=?", new String[]{letterChatModel.getMid()});
                    } else {
                        // CONFLICT_REPLACE means that a clash on any unique constraint of the
                        // table deletes the old row and inserts this one instead of failing.
                        v = (int) db.insertWithOnConflict("letterchatmodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                } else {
                    if (hasId(dbName, letterChatModel.getId())) {
                        v = db.update("letterchatmodel", values, "id=?", new String[]{letterChatModel.getId()});
                    } else {
                        v = (int) db.insertWithOnConflict("letterchatmodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                    }
                }
            } catch (Exception e) {
                Logger.logVerbose(getTag() + " update Item: " + e.toString());
            }
        } else {
            Logger.logVerbose(getTag() + " updateItem: letterChatModel is null");
        }
        return v;
    }


    /**
     * True only if at least one row has this id. Any exception is logged and reported as false.
     * The cursor is closed in finally on every path, including the early return.
     */
    public static boolean hasId(String dbName, String id) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(dbName);
            cursor = db.rawQuery("SELECT * FROM letterchatmodel WHERE id =? LIMIT 1", new String[]{id});
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + " hasID: " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Same check as hasId but on the mid column. LIMIT 1 stops at the first match, since only
     * existence matters.
     */
    public static boolean hasMid(String dbName, String mid) {
        Cursor cursor = null;
        try {
            SQLiteDatabase sqLiteDatabase = openDatabase(dbName);
            cursor = sqLiteDatabase.rawQuery("SELECT * FROM letterchatmodel WHERE mid=? LIMIT 1", new String[]{mid});
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "hasMID:" + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Writes a message keyed by its integer letterID. Returns -2 when a row with that letterID
     * existed and was updated, and the insert's rowid when none existed. It returns -1 for a null
     * model, an exception or a failed insert.
     */
    public static int upsertByLetterId(String dbName, LetterChatModel letterChatModel) {
        int v = -1;
        if (letterChatModel != null) {

            ContentValues values = new ContentValues();
            values.put("id", letterChatModel.getId());
            values.put("fromID", letterChatModel.getFrom());
            values.put("toID", letterChatModel.getTo());
            values.put("content", letterChatModel.getContent());
            values.put("timestamp", letterChatModel.getTimestamp());
            values.put("isRead", letterChatModel.isRead());
            values.put("status", letterChatModel.getStatus());
            values.put("sessionID", letterChatModel.getSessionID());
            values.put("fromNickName", letterChatModel.getFromNickName());
            values.put("toNickName", letterChatModel.getToNickName());
            values.put("fromAvatarID", letterChatModel.getFromAvatarID());
            values.put("toAvatarID", letterChatModel.getToAvatarID());
            values.put("type", letterChatModel.getType());
            // letterID itself is not among the written columns; it serves only as the match key
            // below.
            values.put("mid", letterChatModel.getMid());
            try {
                SQLiteDatabase db = openReadDatabase(dbName);
                if (hasLetterId(dbName, letterChatModel.getLetterID())) {
                    // The update's row count is discarded, so -2 marks the update path whatever
                    // that count is.
                    db.update("letterchatmodel", values, "letterID=?",
                            new String[]{letterChatModel.getLetterID() + ""});
                    v = -2;
                } else {
                    v = (int) db.insertWithOnConflict("letterchatmodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                Logger.logVerbose(getTag() + " update Item: " + e.toString());
            }
        } else {
            Logger.logVerbose(getTag() + " updateItem: letterChatModel is null");
        }
        return v;
    }

    /**
     * letterId is bound as its decimal string; for example, 42 becomes "42".
     */
    public static boolean hasLetterId(String dbName, int letterId) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(dbName);
            cursor = db.rawQuery("SELECT * FROM letterchatmodel WHERE letterID =? LIMIT 1", new String[]{letterId + ""});
            if (cursor.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + " hasLetterID: " + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return false;
    }


    /**
     * Deletes every row whose timestamp equals the given value exactly, bound as its decimal
     * string. Errors are logged and swallowed, so the caller gets no signal either way.
     */
    public static void deleteByTimestamp(String dbName, Long timestamp) {
        try {
            SQLiteDatabase db = openReadDatabase(dbName);
            db.delete("letterchatmodel", "timestamp=?", new String[]{timestamp + ""});
        } catch (Exception e) {
            Logger.logVerbose(getTag() + " deleteLocal:" + e.toString());
        }
    }

    /**
     * Returns up to limit messages of a session, newest first. When timestamp is given, only
     * messages strictly older than it are returned, so a caller can page backwards by passing the
     * oldest timestamp it already holds. With sessionID 5, timestamp 1000 and limit 20, the SQL
     * ends in WHERE sessionID=? and timestamp<? ORDER BY timestamp DESC LIMIT 20, with arguments
     * "5" and "1000". Returns null, not an empty list, when nothing matches, on error, or when
     * limit is zero or less.
     */
    public static List<LetterChatModel> queryModels(String dbName, Integer sessionID, Long timestamp, Integer limit) {
        List<LetterChatModel> letterChatModels;
        Cursor cursor = null;
        // A null limit means no LIMIT clause; only a non-null value of zero or less is rejected.
        if (limit != null) {
            if (limit <= 0) {
                Logger.logVerbose(getTag() + " query: limit <= 0");
                return null;
            }
        }

        try {
            SQLiteDatabase db = openDatabase(dbName);
            String sql = "SELECT * FROM letterchatmodel";

            String sessionSql = "";
            if (sessionID != null)
                sessionSql = " WHERE sessionID=? ";
            // This clause is appended after the sessionID clause and joined to it with and.
            if (timestamp != null)
                sessionSql += "and timestamp<? ";

            String limitSql = "";
            if (limit != null)
                limitSql = " LIMIT " + limit;

            // The argument array matches the placeholders: two values when a timestamp is given,
            // one otherwise.
            cursor = db.rawQuery(sql + sessionSql + " ORDER BY timestamp DESC" + limitSql
                    , timestamp != null ? (new String[]{sessionID + "", timestamp + ""}) : (new String[]{sessionID + ""}));
            // moveToFirst fails on an empty result, which falls through to the null return.
            if (cursor.moveToFirst()) {
                letterChatModels = new ArrayList<>();
                // Walks every row by absolute position. A row whose mapping throws is added as
                // null, because cursorToModel returns null in that case.
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    letterChatModels.add(cursorToModel(cursor));
                }
                // Returning inside try still runs finally, so the cursor is closed before the list
                // reaches the caller; the models have already been copied out of it.
                return letterChatModels;
            }
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "query:" + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Has no timestamp bound, so it gives the newest limit messages of the session.
     */
    public static List<LetterChatModel> queryModels(String dbName, Integer sessionID, Integer limit) {
        return queryModels(dbName, sessionID, null, limit);
    }

    /**
     * Maps the cursor's current row to a model by column name, so the column order in the table
     * does not matter. isRead is stored as an integer and read as true for any value above 0. If
     * any read throws, the error is logged and null is returned, because the model is only created
     * after all reads succeed.
     */
    public static LetterChatModel cursorToModel(Cursor cursor) {
        LetterChatModel letterChatModel = null;
        try {
            int letterId = cursor.getInt(cursor.getColumnIndex("letterID"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String fromId = cursor.getString(cursor.getColumnIndex("fromID"));
            String toId = cursor.getString(cursor.getColumnIndex("toID"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            boolean isRead = cursor.getInt(cursor.getColumnIndex("isRead")) > 0;
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            int sessionId = cursor.getInt(cursor.getColumnIndex("sessionID"));
            String fromNickName = cursor.getString(cursor.getColumnIndex("fromNickName"));
            String toNickName = cursor.getString(cursor.getColumnIndex("toNickName"));
            String fromAvatarId = cursor.getString(cursor.getColumnIndex("fromAvatarID"));
            String toAvatarId = cursor.getString(cursor.getColumnIndex("toAvatarID"));
            int tyoe = cursor.getInt(cursor.getColumnIndex("type"));
            String mid = cursor.getString(cursor.getColumnIndex("mid"));
            letterChatModel = new LetterChatModel();
            letterChatModel.setLetterID(letterId);
            letterChatModel.setId(id);
            letterChatModel.setFrom(fromId);
            letterChatModel.setTo(toId);
            letterChatModel.setContent(content);
            letterChatModel.setTimestamp(timestamp);
            letterChatModel.setIsRead(isRead);
            letterChatModel.setStatus(status);
            letterChatModel.setSessionID(sessionId);
            letterChatModel.setFromNickName(fromNickName);
            letterChatModel.setToNickName(toNickName);
            letterChatModel.setFromAvatarID(fromAvatarId);
            letterChatModel.setToAvatarID(toAvatarId);
            letterChatModel.setType(tyoe);
            letterChatModel.setMid(mid);
        } catch (Exception e) {
            Logger.logVerbose(getTag() + " getLetterChatModel: " + e.toString());
        }
        return letterChatModel;
    }

    /**
     * Prefix for every log line in this class.
     */
    public static String getTag() {
        return "LetterChatTableHelper";
    }
}
