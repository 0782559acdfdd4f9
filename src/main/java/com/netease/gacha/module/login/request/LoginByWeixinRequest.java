/*
 * Logs in with a Weixin openID and access token, POSTed through ApiRequest. The statistics header
 * is set up without an ID argument, and the reply parses as a LoginModel.
 */
package com.netease.gacha.module.login.request;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.ApiRequest;

public class LoginByWeixinRequest extends ApiRequest {

    public LoginByWeixinRequest(@NonNull String openId,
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
