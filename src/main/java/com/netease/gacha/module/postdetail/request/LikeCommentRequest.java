/*
 * POSTs a like or unlike for a comment to api/v1/post/likeComment.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class LikeCommentRequest extends ApiRequest {
    /**
     * 点赞评论
     * @param like 是否点赞
     */
    public LikeCommentRequest(String commentID, boolean like) {
        super(Request.Method.POST);
        params.put("", commentID);
        // The flag is put as a boolean value, not converted to a string.
        params.put("like", like);
    }

    /**
     * Builds the same body as the constructor above and also records the originating page in the
     * statistics header.
     */
    public LikeCommentRequest(String commentID, boolean like, String pageFrom){
        super(Request.Method.POST);
        params.put("", commentID);
        params.put("like", like);
        setStatisticsHeader(pageFrom);
    }

    @Override
    protected String getPath() {
        return "api/v1/post/likeComment";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
