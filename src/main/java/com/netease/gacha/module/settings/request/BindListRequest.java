/*
 * Builds a GET to api/v1/user/bindList with no parameters of its own. getResultType names
 * BindListResultModel as the response type.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.module.settings.model.BindListResultModel;
import com.netease.gacha.network.ApiRequest;

public class BindListRequest extends ApiRequest {


    public BindListRequest() {
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/bindList";
    }

    @Override
    public Class getResultType() {
        return BindListResultModel.class;
    }
}
