/*
 * Builds a GET request for api/v1/feed/list that sends postCount, a fixed version v3, and
 * postTimestamp only when it is nonzero; the response maps to DynamicsModel.
 */
package com.netease.gacha.module.dynamic.request;

import com.android.volley.Request;
import com.netease.gacha.module.dynamic.model.DynamicsModel;
import com.netease.gacha.network.ApiRequest;

public class FeedListRequest extends ApiRequest {

    public FeedListRequest(long postTimestamp, int postCount) {
        super(Request.Method.GET);
        // A timestamp of 0 leaves the parameter out, so FeedListRequest(0, 20) sends only
        // postCount=20 and version=v3.
        if (0 != postTimestamp) {
            queryParams.put("postTimestamp", String.valueOf(postTimestamp));
        }
        queryParams.put("postCount", String.valueOf(postCount));
        queryParams.put("version", "v3");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/feed/list";
    }

    @Override
    public Class getResultType() {
        return DynamicsModel.class;
    }

}
