/*
 * Sends a GET to api/v1/post/collect with the post id as a query parameter and the default
 * statistics header. The response is parsed into a DynamicModel.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.module.dynamic.model.DynamicModel;
import com.netease.gacha.network.ApiRequest;

public class CollectPostRequest extends ApiRequest {

    public CollectPostRequest(String postID) {
        super(Request.Method.GET);
        queryParams.put("postID", postID);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/collect";
    }

    @Override
    public Class getResultType() {
        return DynamicModel.class;
    }
}
