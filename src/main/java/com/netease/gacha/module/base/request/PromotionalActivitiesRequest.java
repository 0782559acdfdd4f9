/*
 * GET request with no parameters to api/v1/user/activity, with the reply read as a
 * PromotionalActivitiesModel.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.model.PromotionalActivitiesModel;
import com.netease.gacha.network.ApiRequest;

public class PromotionalActivitiesRequest extends ApiRequest {
    public PromotionalActivitiesRequest() {
        super(Request.Method.GET);
    }

    @Override
    public Class getResultType() {
        return PromotionalActivitiesModel.class;
    }

    @Override
    protected String getPath() {
        return "api/v1/user/activity";
    }
}
