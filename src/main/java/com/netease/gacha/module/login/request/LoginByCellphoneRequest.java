/*
 * POSTs a phone number, a token and a device ID as form parameters to the cellphone login path
 * through ApiRequest, and parses the reply as a LoginModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.LoginModel;
import com.netease.gacha.network.ApiRequest;

public class LoginByCellphoneRequest extends ApiRequest {

    public LoginByCellphoneRequest(String phone, String token,String deviceId) {
        super(Request.Method.POST);
        params.put("phone", phone);
        params.put("token", token);
        // The wire key is all lower case ("deviceid"), unlike the camel-case keys elsewhere, and
        // must stay exactly as written.
        params.put("deviceid",deviceId);
    }

    @Override
    protected String getPath() {
        return "api/v1/login/cellphone";
    }

    @Override
    public Class getResultType() {
        return LoginModel.class;
    }
}
