/*
 * GET request for a page of recommended Weibo users to follow, selected by offset and limit and
 * parsed as WeiBoRecommendUserListModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.WeiBoRecommendUserListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取推荐关注的微博用户列表
 */
public class WeiBoRecommendRequest extends ApiRequest {
    public WeiBoRecommendRequest(int offset, int limit) {
        // Sets no statistics header, unlike most list requests here.
        super(Request.Method.GET);
        queryParams.put("offset", "" + offset);
        queryParams.put("limit", "" + limit);
    }

    @Override
    protected String getPath() {
        return "/api/v1/weibo/recommends";
    }

    @Override
    public Class getResultType() {
        return WeiBoRecommendUserListModel.class;
    }
}
