/*
 * Logs in with a Weibo openID and access token, POSTed as form parameters through ApiRequest. The
 * statistics ID is set as a header, and the reply parses as a LoginModel.
 */
package com.netease.gacha.module.login.request;

import android.support.annotation.NonNull;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.ApiRequest;

public class LoginByWeiboRequest extends ApiRequest {

    public LoginByWeiboRequest(
            @NonNull String openId,
            @NonNull String accessToken,
            String statisticsId) {
        super(Request.Method.POST);
        params.put("openID",openId);
        params.put("accessToken", accessToken);
        setStatisticsHeader(statisticsId);
    }

    @Override
    protected String getPath() {
        return "api/v1/login/weibo";
    }

    @Override
    public Class getResultType() {
        return LoginModel.class;
    }
}
