/*
 * GET request for a user's active circles that sends uid and count as query strings and expects
 * CircleModel results.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取活跃的圈子
 */
public class ActiveCirclesRequest extends ApiRequest {

    public ActiveCirclesRequest(String uid,int count) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        // count is sent as decimal text, so 10 becomes "10".
        queryParams.put("count", ""+count);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/circle/activeCircles";
    }

    @Override
    public Class getResultType() {
        return CircleModel.class;
    }
}
