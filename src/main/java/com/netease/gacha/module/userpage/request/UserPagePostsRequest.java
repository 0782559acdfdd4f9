/*
 * GET request for the posts on a user's home page, on the v4 path, parsed as UserPagePostsModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.UserPagePostsModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取用户主页的博文列表
 */
public class UserPagePostsRequest extends ApiRequest {

    public UserPagePostsRequest(String uid, String postID, int count) {
        super(Request.Method.GET);
        // uid and postID are each left out when null, while count is always sent.
        if (uid != null)
            queryParams.put("uid", uid);
        if (postID != null)
            queryParams.put("postID", postID);
        queryParams.put("count", "" + count);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v4/user/posts";
    }

    @Override
    public Class getResultType() {
        return UserPagePostsModel.class;
    }
}
