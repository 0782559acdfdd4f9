/*
 * Sends a GET to api/v1/subject/comments for a page of comments under a subject post. The result
 * stays a generic Object.
 */
package com.netease.gacha.module.postdetail.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class SubjectCommentsRequest extends ApiRequest {
    public SubjectCommentsRequest(String postId, String pageId, int pageCount){
        super(Request.Method.GET);
        queryParams.put("postId", postId);
        if(!TextUtils.isEmpty(pageId)){
            // Only a non-empty pageId is sent; pageCount is always sent, as a decimal string such
            // as "20".
            queryParams.put("pageId",pageId);
        }
        queryParams.put("pageCount",""+pageCount);
    }

    @Override
    protected String getPath() {
        return "api/v1/subject/comments";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
