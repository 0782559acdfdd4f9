/*
 * GET request for the anonymous square. lastEditTime is sent only when it is positive, so passing
 * 0 asks for the first page. count is always sent.
 */
package com.netease.gacha.module.topic.request;

import com.android.volley.Request;
import com.netease.gacha.module.topic.model.AnonymousTopicListModel;
import com.netease.gacha.network.ApiRequest;

public class AnonymousTopicListRequest extends ApiRequest {

    public AnonymousTopicListRequest(long lastEditTimeStamp, int count) {
        super(Request.Method.GET);
        if (lastEditTimeStamp > 0) {
            queryParams.put("lastEditTime", "" + lastEditTimeStamp);
        }
        queryParams.put("count", "" + count);
        // Runs after both query parameters have been added.
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/anonymous/square";
    }

    @Override
    public Class getResultType() {
        return AnonymousTopicListModel.class;
    }
}
