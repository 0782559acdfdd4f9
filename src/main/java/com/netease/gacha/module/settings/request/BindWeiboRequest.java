/*
 * POSTs the Weibo open ID, nickname and access token to api/v1/user/bindWeibo, each put in params
 * as given. getResultType returns null, so no result model is named.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class BindWeiboRequest extends ApiRequest {
    public BindWeiboRequest(String openID, String weiboNickName, String accessToken) {
        super(Request.Method.POST);
        params.put("openID", openID);
        params.put("weiboNickName", weiboNickName);
        params.put("accessToken", accessToken);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/bindWeibo";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
