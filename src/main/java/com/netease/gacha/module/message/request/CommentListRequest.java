/*
 * GET request whose query carries the time cursor and page size, plus postId only when one is
 * given; the response is read as a CommentListModel.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.module.message.model.CommentListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * A page of comment messages older than the given time; postId (may be null) narrows them to one post.
 */
public class CommentListRequest extends ApiRequest {
    public CommentListRequest(String postId, long timestamp, int limit) {
        super(Request.Method.GET);
        // Without a post the parameter is left out entirely instead of being sent empty.
        if (postId != null) {
            queryParams.put("postId", postId);
        }
        // Both numbers go into the query as decimal strings; e.g. limit 20 is sent as "20".
        queryParams.put("timestamp", String.valueOf(timestamp));
        queryParams.put("limit", String.valueOf(limit));
    }

    @Override
    protected String getPath() {
        return "api/v1/message/commentList";
    }

    @Override
    public Class getResultType() {
        return CommentListModel.class;
    }
}
