/*
 * Registers a phone number by GET, sending the phone number, captcha and passport plus fixed
 * client and device type codes as query parameters. The endpoint is fixed by getUrl, and the reply
 * maps onto MobileValidateModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.network.AlternateApiRequest;

public class RegisterRequest extends AlternateApiRequest {

    public RegisterRequest(String phone, String captcha, String passport) {
        super(Request.Method.GET);
        queryParams.put("phone", phone);
        queryParams.put("captcha", captcha);
        queryParams.put("passport", passport);
        queryParams.put("clientType", "1");
        queryParams.put("deviceType", "0");
    }

    @Override
    protected String getPath() {
        return "null";
    }

    @Override
    public String getUrl() {
        return "https://www.service.example/lpt/register.do";
    }

    @Override
    public Class getResultType() {
        return MobileValidateModel.class;
    }
}
