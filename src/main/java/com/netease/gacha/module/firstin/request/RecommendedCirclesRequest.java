/*
 * Fetches the recommended circle list with a GET request that has no parameters. The reply is
 * parsed into RecommendedCirclesModel.
 */
package com.netease.gacha.module.firstin.request;

import com.android.volley.Request;
import com.netease.gacha.model.RecommendedCirclesModel;
import com.netease.gacha.network.ApiRequest;

public class RecommendedCirclesRequest extends ApiRequest {
    public RecommendedCirclesRequest() {
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/login/new/recommendedCircles";
    }

    @Override
    public Class getResultType() {
        return RecommendedCirclesModel.class;
    }
}
