/*
 * Sends the circles chosen on first launch to the server as a POST. The body holds the user id and
 * the array of circle ids, and the response is parsed into AddCirclesModel.
 */
package com.netease.gacha.module.firstin.request;

import com.android.volley.Request;
import com.netease.gacha.module.firstin.model.AddCirclesModel;
import com.netease.gacha.network.ApiRequest;

public class AddCirclesRequest extends ApiRequest {
    public AddCirclesRequest(String uid, String[] circleIds) {
        super(Request.Method.POST);
        params.put("uid", uid);
        params.put("circlesID", circleIds);
        // Called after the body parameters are filled in.
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/login/addCircles";
    }

    @Override
    public Class getResultType() {
        return AddCirclesModel.class;
    }
}
