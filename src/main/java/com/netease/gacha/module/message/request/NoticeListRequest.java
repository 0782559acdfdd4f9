/*
 * GET request that pages notices by time cursor and limit; the answer is read as a
 * NoticeListModel, whose list holds the rows.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.module.message.model.NoticeListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * A page of notices older than the given time.
 */
public class NoticeListRequest extends ApiRequest {
    public NoticeListRequest(long timestamp, int limit) {
        super(Request.Method.GET);
        // Both values go into the query as decimal strings, with no post filter unlike the comment
        // and like lists.
        queryParams.put("timestamp", String.valueOf(timestamp));
        queryParams.put("limit", String.valueOf(limit));
    }

    @Override
    protected String getPath() {
        return "api/v1/message/noticeList";
    }

    @Override
    public Class getResultType() {
        return NoticeListModel.class;
    }
}
