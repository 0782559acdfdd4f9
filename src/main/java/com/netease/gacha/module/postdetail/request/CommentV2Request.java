/*
 * POSTs a comment to api/v1/post/commentV2 with the post id, the content, and atCommentID only
 * when it is non-empty. No statistics header is set. The result stays a plain Object, which
 * FollowPostPresenter turns into JSON for the web page.
 */
package com.netease.gacha.module.postdetail.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class CommentV2Request extends ApiRequest {
    public CommentV2Request(String postId, String content, String atCommentID){
        super(Request.Method.POST);
        params.put("postID",postId);
        params.put("content",content);
        if(!TextUtils.isEmpty(atCommentID)){
            params.put("atCommentID", atCommentID);
        }
    }
    @Override
    protected String getPath() {
        return "api/v1/post/commentV2";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
