/*
 * GET request with no parameters to api/v1/circle/all, with the reply read as a
 * RecommendedCirclesModel.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.model.RecommendedCirclesModel;
import com.netease.gacha.network.ApiRequest;

public class RecommendedCirclesRequest extends ApiRequest {
    public RecommendedCirclesRequest() {
        super(Request.Method.GET);
    }

    @Override
    public Class getResultType() {
        return RecommendedCirclesModel.class;
    }

    @Override
    protected String getPath() {
        return "api/v1/circle/all";
    }
}
