/*
 * Deletes a post: sends an HTTP DELETE to api/v1/post with the post id in the query string and the
 * default statistics header, and declares a null result type.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class PostRequest extends ApiRequest {

    public PostRequest(String postID){
        super(Request.Method.DELETE);
        queryParams.put("postID",postID);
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
