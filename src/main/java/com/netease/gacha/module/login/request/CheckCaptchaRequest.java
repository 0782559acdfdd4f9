/*
 * Sends a phone number and a captcha as GET query parameters to check whether they match. The
 * complete endpoint comes from the getUrl override, which replaces the base's URL building, and
 * the reply maps onto MobileValidateModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.network.AlternateApiRequest;

public class CheckCaptchaRequest extends AlternateApiRequest {

    public CheckCaptchaRequest(String phone, String captcha) {
        super(Request.Method.GET);
        queryParams.put("phone", phone);
        queryParams.put("captcha", captcha);
    }

    @Override
    protected String getPath() {
        return "null";
    }

    @Override
    public String getUrl() {
        return "https://www.service.example/lpt/checkCaptcha.do";
    }

    @Override
    public Class getResultType() {
        return MobileValidateModel.class;
    }
}
