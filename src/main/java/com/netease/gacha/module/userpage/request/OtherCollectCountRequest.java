/*
 * GET request for the number of collections owned by uid, with an Integer result. It matches
 * CollectCountRequest except for the leading slash in its path.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取他人收藏夹数量请求
 */
public class OtherCollectCountRequest extends ApiRequest {

    public OtherCollectCountRequest(String uid) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/collectcount";
    }

    @Override
    public Class getResultType() {
        return Integer.class;
    }

}
