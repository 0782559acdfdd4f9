/*
 * Stores one row per conversation in the sessionmodel table, found by the peer account rather than
 * by the model's own sessionID. upsertSession first resolves the peer through querySessionId, then
 * updates that session row or inserts a new one. Reads build ordered SQL and map rows through
 * cursorToSession. The cha flag is stored as 1 or 0 and drives the listing order. Exceptions are
 * logged and turned into -1 or null.
 */
package com.netease.gacha.module.message.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.netease.gacha.common.util.Logger;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.message.model.SessionModel;

import java.util.ArrayList;
import java.util.List;

public class SessionTableHelper {

    public static SQLiteDatabase openDatabase(String dbName) {
        return AssetDatabaseManager.getReadableDatabase(dbName);
    }

    /**
     * Returns the writable handle, which all writes in this class use.
     */
    public static SQLiteDatabase openReadDatabase(String dbName) {
        return AssetDatabaseManager.getWritableDatabase(dbName);
    }

    /**
     * Returns the updated row count when a session for the peer exists, 1 after an insert attempt,
     * or -1 for a null model or any exception. sessionID is not among the written values, so an
     * update keeps the row's id.
     */
    public static int upsertSession(Context context, String dbName, SessionModel sessionModel) {
        int v = -1;
        if (sessionModel != null) {
            ContentValues values = new ContentValues();
            values.put("id", sessionModel.getId());
            values.put("fromID", sessionModel.getFrom());
            values.put("toID", sessionModel.getTo());
            values.put("content", sessionModel.getContent());
            values.put("timestamp", sessionModel.getTimestamp());
            values.put("unreadCount", sessionModel.getUnreadCount());
            values.put("status", sessionModel.getStatus());
            values.put("fromNickName", sessionModel.getFromNickName());
            values.put("toNickName", sessionModel.getToNickName());
            values.put("fromAvatarID", sessionModel.getFromAvatarID());
            values.put("toAvatarID", sessionModel.getToAvatarID());
            values.put("type", sessionModel.getType());
            // The flag is stored as 1/0 so that cursorToSession can read it back with cha == 1.
            if (sessionModel.isCha()) {
                values.put("cha", 1);
            } else {
                values.put("cha", 0);
            }
            try {
                SQLiteDatabase db = openReadDatabase(dbName);
                // The lookup by peer must come before the write, so an existing conversation is
                // updated instead of duplicated.
                int sessionId = querySessionId(context, dbName, sessionModel);
                if (sessionId != -1) {
                    v = db.update("sessionmodel", values, "sessionID=?",
                            new String[]{sessionId + ""});
                } else {
                    // v is set to 1 before the insert and the insert's result is not checked; only
                    // an exception turns v back to -1.
                    v = 1;
                    db.insertWithOnConflict("sessionmodel", null, values, SQLiteDatabase.CONFLICT_REPLACE);
                }
            } catch (Exception e) {
                Logger.logVerbose(getTag() + " update Item: " + e.toString());
                v = -1;
            }
        } else {
            Logger.logVerbose(getTag() + " updateItem: sessionModel is null");
        }
        return v;
    }


    /**
     * Finds the session id for the model's peer. When the database name equals the model's to, the
     * peer is from; otherwise it is to. For example, dbName "a", from "b" and to "a" give peer
     * "b". It checks rows whose fromID is the peer, then rows whose toID is, since the peer can
     * sit on either side. Returns -1 when neither matches, for a null model, or on error.
     */
    public static int querySessionId(Context context, String dbName, SessionModel sessionModel) {
        if (sessionModel != null) {
            String to;
            if (dbName.equals(sessionModel.getTo())) {
                to = sessionModel.getFrom();
            } else {
                to = sessionModel.getTo();
            }
            Cursor cursor = null;
            try {
                SQLiteDatabase db = openDatabase(dbName);
                cursor = db.rawQuery("SELECT * FROM sessionmodel WHERE fromID =? LIMIT 1", new String[]{to});
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("sessionID"));
                }
                // The first cursor is closed before the variable is reused, because finally only
                // closes the second one.
                cursor.close();
                cursor = db.rawQuery("SELECT * FROM sessionmodel WHERE toID =? LIMIT 1", new String[]{to});
                if (cursor.moveToFirst()) {
                    return cursor.getInt(cursor.getColumnIndex("sessionID"));
                }

            } catch (Exception e) {
                Logger.logVerbose(getTag() + " querySessionID: " + e.toString());
            } finally {
                if (null != cursor) {
                    cursor.close();
                }
            }
        } else {
            Logger.logVerbose(getTag() + " sessionModel: sessionModel is null");
        }
        return -1;
    }

    /**
     * Removes the one session row with this id; message rows in letterchatmodel are not touched
     * here.
     */
    public static void deleteSession(String dbName, Integer sessionID) {
        try {
            SQLiteDatabase db = openReadDatabase(dbName);
            db.delete("sessionmodel", "sessionID=?", new String[]{sessionID + ""});
        } catch (Exception e) {
            Logger.logVerbose(getTag() + " delete:" + e.toString());
        }
    }

    /**
     * A delete with a null where clause removes every session row.
     */
    public static void clearSessions(String dbName) {
        try {
            SQLiteDatabase db = openReadDatabase(dbName);
            db.delete("sessionmodel", null, null);
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "clear: " + e.toString());
        }
    }

    /**
     * A null sessionID lists all sessions; otherwise the list holds at most the session with that
     * id. Rows are ordered with cha sessions first, then newest by timestamp. Returns null instead
     * of an empty list when no row matches.
     */
    public static List<SessionModel> querySessions(String dbName, Integer sessionID) {
        Cursor cursor = null;
        try {
            SQLiteDatabase db = openDatabase(dbName);
            String sql = "SELECT * FROM sessionmodel";
            String sessionSql = "";
            if (sessionID != null) {
                sessionSql = " WHERE sessionID=? ";
            }
            sql += sessionSql;
            sql += " ORDER BY cha DESC, timestamp DESC";
            List<SessionModel> sessionModels = null;
            if (sessionID == null) {
                cursor = db.rawQuery(sql, null);
            } else {
                cursor = db.rawQuery(sql, new String[]{(sessionID + "")});
            }
            if (cursor.moveToFirst()) {
                sessionModels = new ArrayList<>();
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    SessionModel sessionModel = cursorToSession(cursor);
                    sessionModels.add(sessionModel);
                }
            }
            return sessionModels;
        } catch (Exception e) {
            Logger.logVerbose(getTag() + "query:" + e.toString());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    public static List<SessionModel> getAllSessions(String dbName) {
        return querySessions(dbName, null);
    }

    /**
     * Reads the current row by column name. If any read throws, the error is logged and null is
     * returned, because the model is only created after all reads succeed.
     */
    public static SessionModel cursorToSession(Cursor cursor) {
        SessionModel sessionModel = null;
        try {
            int sessionId = cursor.getInt(cursor.getColumnIndex("sessionID"));
            String id = cursor.getString(cursor.getColumnIndex("id"));
            String fromId = cursor.getString(cursor.getColumnIndex("fromID"));
            String toId = cursor.getString(cursor.getColumnIndex("toID"));
            String content = cursor.getString(cursor.getColumnIndex("content"));
            long timestamp = cursor.getLong(cursor.getColumnIndex("timestamp"));
            int unreadCount = cursor.getInt(cursor.getColumnIndex("unreadCount"));
            int status = cursor.getInt(cursor.getColumnIndex("status"));
            String fromNickName = cursor.getString(cursor.getColumnIndex("fromNickName"));
            String toNickName = cursor.getString(cursor.getColumnIndex("toNickName"));
            String fromAvatarId = cursor.getString(cursor.getColumnIndex("fromAvatarID"));
            String toAvatarId = cursor.getString(cursor.getColumnIndex("toAvatarID"));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            int cha = cursor.getInt(cursor.getColumnIndex("cha"));
            sessionModel = new SessionModel();
            sessionModel.setSessionID(sessionId);
            sessionModel.setId(id);
            sessionModel.setFrom(fromId);
            sessionModel.setTo(toId);
            sessionModel.setContent(content);
            sessionModel.setTimestamp(timestamp);
            sessionModel.setUnreadCount(unreadCount);
            sessionModel.setStatus(status);
            sessionModel.setFromNickName(fromNickName);
            sessionModel.setToNickName(toNickName);
            sessionModel.setFromAvatarID(fromAvatarId);
            sessionModel.setToAvatarID(toAvatarId);
            sessionModel.setType(type);
            sessionModel.setIsCha(cha == 1);
        } catch (Exception e) {
            Logger.logVerbose(getTag() + " getSessionModel: " + e.toString());
        }
        return sessionModel;
    }

    /**
     * Prefix for every log line in this class.
     */
    public static String getTag() {
        return "SessionTableHelper";
    }

}
