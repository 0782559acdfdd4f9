/*
 * Sends an HTTP DELETE to the post endpoint with postID in the query and declares no result type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 按帖子ID请求帖子接口
 */
public class PostRequest extends ApiRequest {

    public PostRequest(String postID) {
        // The path is the bare post endpoint, so only the DELETE method sets the operation.
        super(Request.Method.DELETE);
        queryParams.put("postID", postID);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
