/*
 * Asks for a mobile verification code by POSTing the phone number together with the device's MAC,
 * device type, system name and version, and screen resolution as form parameters. It adds no extra
 * header, and the reply parses as a VerificationCodeModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.VerificationCodeModel;
import com.netease.gacha.network.ApiRequest;

public class VerificationCodeRequest extends ApiRequest {

    public VerificationCodeRequest(String phoneNumber,String mac,String deviceType,String systemName,String systemVersion,String resolution) {
        super(Request.Method.POST);
        params.put("phoneNumber",phoneNumber);
        params.put("mac",mac);
        params.put("deviceType",deviceType);
        params.put("systemName",systemName);
        params.put("systemVersion",systemVersion);
        params.put("resolution",resolution);//分辨率
    }

    @Override
    protected String getPath() {
        return "api/v1/login/mobile/verificationCode";
    }

    @Override
    public Class getResultType() {
        return VerificationCodeModel.class;
    }
}
