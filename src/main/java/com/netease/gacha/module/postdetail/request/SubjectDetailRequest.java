/*
 * Sends a GET to api/v1/subject/detail for one subject post by postId. No statistics header is
 * set, and the result stays a generic Object.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class SubjectDetailRequest extends ApiRequest {
    public SubjectDetailRequest(String postId) {
        super(Request.Method.GET);
        queryParams.put("postId", postId);
    }

    @Override
    protected String getPath() {
        return "api/v1/subject/detail";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
