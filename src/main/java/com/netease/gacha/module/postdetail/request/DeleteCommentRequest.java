/*
 * Sends an HTTP DELETE to api/v1/post/comment with the post and comment ids in the query string
 * and the default statistics header. FollowPostPresenter lowers the comment count when it
 * succeeds.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class DeleteCommentRequest extends ApiRequest {
    public DeleteCommentRequest(String postID, String commentID){
        super(Request.Method.DELETE);
        queryParams.put("postID", postID);
        queryParams.put("commentID", commentID);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/comment";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
