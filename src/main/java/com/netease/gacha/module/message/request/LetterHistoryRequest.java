/*
 * DELETE request that names the other user in the query; no result body is parsed, so
 * getResultType returns null.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * Deletes the whole letter history with another user.
 */
public class LetterHistoryRequest extends ApiRequest {
    public LetterHistoryRequest(String targetId) {
        super(Request.Method.DELETE);
        // The id is put in as given; this constructor does no null or format check.
        queryParams.put("targetId", targetId);
    }

    @Override
    protected String getPath() {
        return "api/v1/message/letterHistory";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
