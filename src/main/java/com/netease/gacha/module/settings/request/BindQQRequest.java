/*
 * POSTs the QQ open ID, nickname and access token to api/v1/user/bindQQ, each put in params as
 * given. getResultType returns null, so no result model is named.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class BindQQRequest extends ApiRequest {
    public BindQQRequest(String openID, String qqNickName, String accessToken) {
        super(Request.Method.POST);
        params.put("openID", openID);
        params.put("qqNickName", qqNickName);
        params.put("accessToken", accessToken);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/bindQQ";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
