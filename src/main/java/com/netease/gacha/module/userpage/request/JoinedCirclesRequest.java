/*
 * GET request for the circles a user has joined, returning CircleModel results just as
 * ActiveCirclesRequest does.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取加入的圈子
 */
public class JoinedCirclesRequest extends ApiRequest {
    public JoinedCirclesRequest(String uid) {
        super(Request.Method.GET);
        // A null uid is left out of the query instead of being sent.
        if (uid != null)
            queryParams.put("uid", uid);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/joinedCircles";
    }

    @Override
    public Class getResultType() {
        return CircleModel.class;
    }
}
