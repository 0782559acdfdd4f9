/*
 * Binds one database name to the letter-chat table operations and forwards each call to
 * LetterChatTableHelper with that name. Callers pass only models, session ids and paging values.
 */
package com.netease.gacha.module.message.store;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.netease.gacha.module.message.model.LetterChatModel;

import java.util.List;

public class LetterChatStore {

    private String dbName;

    public LetterChatStore(String dbName) {
        this.dbName = dbName;
    }

    /**
     * Returns 1 if at least one save gave something other than -1, and -1 otherwise, including for
     * an empty list. For results [-1, 7] the answer is 1.
     */
    public int saveAll(@NonNull List<LetterChatModel> letterChatModels) {
        int rt = -1;
        for (LetterChatModel item : letterChatModels) {
            int r = save(item);
            if (r != -1) rt = 1;
        }
        return rt;
    }

    public int save(@NonNull LetterChatModel letterChatModel) {
        return LetterChatTableHelper.upsertModel(dbName, letterChatModel);
    }

    /**
     * Matches rows on letterID instead of mid or id, and an update returns -2 rather than a row
     * count.
     */
    public int saveByLetterId(@NonNull LetterChatModel letterChatModel) {
        return LetterChatTableHelper.upsertByLetterId(dbName, letterChatModel);
    }

    public List<LetterChatModel> queryModels(int sessionID, @Nullable Long timestamp, int limit) {
        return LetterChatTableHelper.queryModels(dbName, sessionID, timestamp, limit);
    }

    public List<LetterChatModel> queryModels(int sessionID, @Nullable int limit) {
        return LetterChatTableHelper.queryModels(dbName, sessionID, limit);
    }

    public void deleteByTimestamp(Long timestamp) {
        LetterChatTableHelper.deleteByTimestamp(dbName, timestamp);
    }
}
