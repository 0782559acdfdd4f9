/*
 * Keeps a context and database name and forwards session operations to SessionTableHelper. It adds
 * one step of its own: before a batch save, a cha session without a usable to value gets the
 * current account key from SessionCache. Single lookups unwrap the helper's list.
 */
package com.netease.gacha.module.message.store;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.message.model.SessionModel;

import java.util.List;

public class SessionStore {

    private Context context;
    private String dbName;

    public SessionStore(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * Returns 1 if any save succeeded and -1 otherwise, including for an empty list. A to value of
     * the literal text "null", in any case, counts as empty.
     */
    public int saveAll(@NonNull List<SessionModel> sessionModels) {
        int rt = -1;
        for (SessionModel item : sessionModels) {
            if (item.isCha() && (TextUtils.isEmpty(item.getTo()) || "null".equalsIgnoreCase(item.getTo())))
                item.setTo(SessionCache.getAccountKey());
            int r = save(item);
            if (r != -1) rt = 1;
        }
        return rt;
    }

    public int save(@NonNull SessionModel sessionModel) {
        return SessionTableHelper.upsertSession(context, dbName, sessionModel);
    }

    /**
     * Only looks up the id of an existing session matching the model's peer and returns it, or -1.
     * Nothing is written.
     */
    public int saveByPeer(@NonNull SessionModel sessionModel) {
        return SessionTableHelper.querySessionId(context, dbName, sessionModel);
    }

    /**
     * A null here means no such session or a read error.
     */
    public SessionModel getSession(@NonNull Integer sessionID) {
        List<SessionModel> sessionModels = SessionTableHelper.querySessions(dbName, sessionID);
        if (null != sessionModels && sessionModels.size() > 0)
            return sessionModels.get(0);
        return null;
    }

    public List<SessionModel> getSessions() {
        return SessionTableHelper.getAllSessions(dbName);
    }

    public void deleteSession(Integer sessionID) {
        SessionTableHelper.deleteSession(dbName, sessionID);
    }

    public void clearSessions() {
        SessionTableHelper.clearSessions(dbName);
    }
}
