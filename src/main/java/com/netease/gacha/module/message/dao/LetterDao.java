/*
 * Thin layer over LetterChatStore: the constructor passes the database name through unchanged, and
 * insert forwards to save, so all storage behavior is inherited.
 */
package com.netease.gacha.module.message.dao;

import android.support.annotation.NonNull;

import com.netease.gacha.module.message.model.LetterChatModel;
import com.netease.gacha.module.message.store.LetterChatStore;

/**
 * The letter store under the name the older push listener uses: one account's letters in the
 * local database.
 */
public class LetterDao extends LetterChatStore {

    public LetterDao(String dbName) {
        super(dbName);
    }

    /**
     * Stores a letter and returns its row ID, or -1.
     */
    public int insert(@NonNull LetterChatModel letterChatModel) {
        // Nothing is validated here; the result is whatever save returns.
        return save(letterChatModel);
    }
}
