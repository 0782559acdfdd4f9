/*
 * Requests a captcha for a phone number by GET. Along with the phone it sends the device's unique
 * ID as fingerprint, plus fixed device and client type values. The endpoint is fixed by getUrl,
 * and the reply maps onto MobileValidateModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.DeviceIdUtil;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.network.AlternateApiRequest;

public class GetCaptchaRequest extends AlternateApiRequest {

    public GetCaptchaRequest(String phone) {
        super(Request.Method.GET);
        queryParams.put("phone", phone);
        queryParams.put("fingerprint", DeviceIdUtil.getDeviceUniqueId(AppContext.getContext()));
        queryParams.put("deviceType", "android");
        queryParams.put("clientType", "1");
        // Among the captcha, register and reset requests, only this one adds the security header.
        putSecurityHeader();
    }

    @Override
    protected String getPath() {
        return "null";
    }

    @Override
    public String getUrl() {
        return "https://www.service.example/lpt/getCaptcha.do";
    }

    @Override
    public Class getResultType() {
        return MobileValidateModel.class;
    }
}
