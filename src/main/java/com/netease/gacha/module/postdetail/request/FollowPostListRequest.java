/*
 * Sends a GET to api/v1/followSubject/list for one page of follow posts, parsed into
 * FollowPostModel. followPostId is the cursor: FollowCommentPresenter passes null for the first
 * page and the last shown post's id for later pages.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.module.postdetail.model.FollowPostModel;
import com.netease.gacha.network.ApiRequest;

public class FollowPostListRequest extends ApiRequest {
    public FollowPostListRequest(String postId, String followPostId, int orderType, int count){
        super(Request.Method.GET);
        queryParams.put("postId", postId);
        queryParams.put("followPostId", followPostId);
        // Integers are sent as decimal strings built by concatenation, so 1 becomes "1".
        queryParams.put("orderType", orderType+"");
        queryParams.put("", count+"");
    }

    @Override
    protected String getPath() {
        return "api/v1/followSubject/list";
    }

    @Override
    public Class getResultType() {
        return FollowPostModel.class;
    }
}
