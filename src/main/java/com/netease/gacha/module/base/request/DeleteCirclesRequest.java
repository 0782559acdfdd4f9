/*
 * POST request to api/v1/circle/deleteCircles that sends circle ids under circlesID and reads the
 * reply as a QuitCircleModel.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.module.circlemanage.model.QuitCircleModel;
import com.netease.gacha.network.ApiRequest;

import java.util.List;

public class DeleteCirclesRequest extends ApiRequest {
    public DeleteCirclesRequest(List<String> circleIds)
    {
        super(Request.Method.POST);
        // The ids arrive as a List here, whereas AddCirclesRequest puts a String array under the
        // same key.
        params.put("circlesID", circleIds);
    }

    @Override
    public Class getResultType() {
        return QuitCircleModel.class;
    }

    @Override
    protected String getPath() {
        return "api/v1/circle/deleteCircles";
    }
}
