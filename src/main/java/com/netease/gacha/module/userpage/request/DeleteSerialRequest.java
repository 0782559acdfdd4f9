/*
 * GET request that deletes the serial bookId and declares no result type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 删除连载
 */
public class DeleteSerialRequest extends ApiRequest {
    public DeleteSerialRequest(String bookId) {
        super(Request.Method.GET);
        // The key is spelled bookID, the same key that ToReadChapterRequest uses.
        queryParams.put("bookID", bookId);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/deleteSerial";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
