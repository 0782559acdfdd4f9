/*
 * Logs in by POSTing a phone number, a verification code, an id and a key as form parameters to
 * the mobile login path. The reply parses as a LoginModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.AlternateApiRequest;

public class LoginByMobileRequest extends AlternateApiRequest {

    public LoginByMobileRequest(String phoneNumber, String verificationCode,String id,String key) {
        super(Request.Method.POST);
        params.put("phoneNumber",phoneNumber);
        params.put("verificationCode",verificationCode);
        params.put("id",id);
        params.put("key",key);
        // Takes no statistics ID argument, unlike the requests that call setStatisticsHeader.
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/login/mobile";
    }

    @Override
    public Class getResultType() {
        return LoginModel.class;
    }

}
