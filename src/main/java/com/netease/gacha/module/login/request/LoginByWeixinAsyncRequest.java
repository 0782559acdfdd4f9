/*
 * Logs in with a Weixin openID and access token, POSTed as form parameters on AlternateApiRequest.
 * The statistics header is set up with no caller-supplied ID, and the reply parses as a
 * LoginModel.
 */
package com.netease.gacha.module.login.request;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.AlternateApiRequest;

public class LoginByWeixinAsyncRequest extends AlternateApiRequest {

    public LoginByWeixinAsyncRequest(@NonNull String openId,
                                @NonNull String accessToken) {
        super(Request.Method.POST);
        params.put("openID",openId);
        params.put("accessToken", accessToken);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/login/weixin";
    }

    @Override
    public Class getResultType() {
        return LoginModel.class;
    }
}
