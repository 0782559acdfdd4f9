/*
 * GET request counting the collections that uid follows, with an Integer result.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取关注的收藏夹数量
 */
public class FollowCountRequest extends ApiRequest {

    public FollowCountRequest(String uid) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        // OtherFollowCountRequest uses the same endpoint and the same uid key, written with a
        // leading slash.
        return "api/v1/collect/followcount";
    }

    @Override
    public Class getResultType() {
        return Integer.class;
    }
}
