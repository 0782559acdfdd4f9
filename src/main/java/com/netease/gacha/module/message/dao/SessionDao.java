/*
 * Thin layer over SessionStore: the constructor passes the context and database name through
 * unchanged, and getSessionId forwards to saveByPeer.
 */
package com.netease.gacha.module.message.dao;

import android.content.Context;
import android.support.annotation.NonNull;

import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.message.store.SessionStore;

/**
 * The session store under the name the older push listener uses: one account's letter sessions
 * in the local database.
 */
public class SessionDao extends SessionStore {

    public SessionDao(Context context, String dbName) {
        super(context, dbName);
    }

    /**
     * The row ID of the session held with the model's other party, or -1.
     */
    public int getSessionId(@NonNull SessionModel sessionModel) {
        // The id is whatever saveByPeer returns for this model; no separate lookup happens here,
        // despite the getter-style name.
        return saveByPeer(sessionModel);
    }
}
