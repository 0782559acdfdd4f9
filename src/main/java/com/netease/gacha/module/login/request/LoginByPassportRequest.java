/*
 * Logs in by GET, sending the phone number and passport plus fixed client and device type codes as
 * query parameters. The getUrl override gives the full endpoint. The reply parses as a
 * LoginTokenModel, not the LoginModel the other login requests use.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.LoginTokenModel;
import com.netease.gacha.network.ApiRequest;

public class LoginByPassportRequest extends ApiRequest {

    public LoginByPassportRequest(String phone, String passport) {
        super(Request.Method.GET);
        queryParams.put("phone", phone);
        queryParams.put("passport", passport);
        queryParams.put("clientType", "1");
        queryParams.put("deviceType", "0");
    }

    @Override
    public String getUrl() {
        return "https://www.service.example/lpt/login.do";
    }

    @Override
    protected String getPath() {
        return null;
    }

    @Override
    public Class getResultType() {
        return LoginTokenModel.class;
    }
}
