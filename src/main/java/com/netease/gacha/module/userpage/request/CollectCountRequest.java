/*
 * GET request for the number of collections owned by uid, with an Integer result.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取收藏夹数量请求
 */
public class CollectCountRequest extends ApiRequest {

    public CollectCountRequest(String uid) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        // OtherCollectCountRequest targets the same endpoint, written with a leading slash.
        return "api/v1/collect/collectcount";
    }

    @Override
    public Class getResultType() {
        return Integer.class;
    }

}
