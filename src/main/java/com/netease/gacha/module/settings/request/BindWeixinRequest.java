/*
 * POSTs the Weixin open ID, nickname and access token to api/v1/user/bindWeixin, each put in
 * params as given. getResultType returns null, so no result model is named.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class BindWeixinRequest extends ApiRequest {
    public BindWeixinRequest(String openID, String weixinNickName, String accessToken) {
        super(Request.Method.POST);
        params.put("openID", openID);
        params.put("weixinNickName", weixinNickName);
        params.put("accessToken", accessToken);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/bindWeixin";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
