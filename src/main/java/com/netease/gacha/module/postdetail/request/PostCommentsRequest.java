/*
 * Sends a GET to api/v1/post/comments for a post's comments, parsed as Comment, with the default
 * statistics header.
 */
package com.netease.gacha.module.postdetail.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.postdetail.model.Comment;
import com.netease.gacha.network.ApiRequest;

public class PostCommentsRequest extends ApiRequest {
    public PostCommentsRequest(String postID, String startCommentID, int commentCount){
        super(Request.Method.GET);
        queryParams.put("postID",postID);
        // When startCommentID is null or empty, the parameter is left out entirely.
        if(!TextUtils.isEmpty(startCommentID)){
            queryParams.put("startCommentID",startCommentID);
        }
        queryParams.put("commentCount",String.format("",commentCount));
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/comments";
    }

    @Override
    public Class getResultType() {
        return Comment.class;
    }
}
