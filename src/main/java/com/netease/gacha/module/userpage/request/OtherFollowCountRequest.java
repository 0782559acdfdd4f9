/*
 * GET request counting the collections that uid follows, with an Integer result. It matches
 * FollowCountRequest except for the leading slash in its path.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取他人关注的收藏夹数量
 */
public class OtherFollowCountRequest extends ApiRequest {

    public OtherFollowCountRequest(String uid) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/followcount";
    }

    @Override
    public Class getResultType() {
        return Integer.class;
    }
}
