/*
 * POST request to api/v1/circle/addCircles that sends the given circle ids under circlesID.
 * getResultType returns null, so no result model class is named.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class AddCirclesRequest extends ApiRequest {
    public AddCirclesRequest(String[] circleIds)
    {
        super(Request.Method.POST);
        params.put("circlesID", circleIds);
    }

    @Override
    public Class getResultType() {
        return null;
    }

    @Override
    protected String getPath() {
        return "api/v1/circle/addCircles";
    }
}
