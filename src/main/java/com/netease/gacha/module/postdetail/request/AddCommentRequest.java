/*
 * POSTs a comment to api/v1/post/comment with the post id and content. The reply target is sent
 * only when present, and the originating page goes into the statistics header.
 */
package com.netease.gacha.module.postdetail.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class AddCommentRequest extends ApiRequest {
    public AddCommentRequest(String postID, String content, String atCommentID, String pageFrom){
        super(Request.Method.POST);
        params.put("postID",postID);
        params.put("content",content);
        // TextUtils.isEmpty is true for both null and "", so either one leaves atCommentID out of
        // the body.
        if(!TextUtils.isEmpty(atCommentID)){
            params.put("atCommentID", atCommentID);
        }
        setStatisticsHeader(pageFrom);
    }
    @Override
    protected String getPath() {
        return "api/v1/post/comment";
    }

    @Override
    public Class getResultType() {
        // The response is handed back as a String.
        return String.class;
    }
}
