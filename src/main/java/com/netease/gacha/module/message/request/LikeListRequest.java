/*
 * GET request whose query carries the time cursor and page size, plus postId only when one is
 * given; the response is read as a LikeListModel.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.module.message.model.LikeListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * A page of like messages older than the given time; postId (may be null) narrows them to one post.
 */
public class LikeListRequest extends ApiRequest {
    public LikeListRequest(String postId, long timestamp, int limit) {
        super(Request.Method.GET);
        // Without a post the parameter is left out entirely, so the list is not narrowed.
        if (postId != null) {
            queryParams.put("postId", postId);
        }
        // Sent as decimal strings, the same way CommentListRequest sends them.
        queryParams.put("timestamp", String.valueOf(timestamp));
        queryParams.put("limit", String.valueOf(limit));
    }

    @Override
    protected String getPath() {
        return "api/v1/message/likeList";
    }

    @Override
    public Class getResultType() {
        return LikeListModel.class;
    }
}
