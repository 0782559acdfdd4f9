/*
 * Sends only a phone number as a GET query parameter to the check-duplicate endpoint fixed by the
 * getUrl override, and maps the reply onto MobileValidateModel.
 */
package com.netease.gacha.module.login.request;

import com.android.volley.Request;
import com.netease.gacha.module.login.model.MobileValidateModel;
import com.netease.gacha.network.AlternateApiRequest;

public class CheckDuplicateRequest extends AlternateApiRequest {

    public CheckDuplicateRequest(String phone) {
        super(Request.Method.GET);
        queryParams.put("phone", phone);
    }

    @Override
    protected String getPath() {
        return "null";
    }

    @Override
    public String getUrl() {
        return "https://www.service.example/lpt/checkDuplicate.do";
    }

    @Override
    public Class getResultType() {
        return MobileValidateModel.class;
    }
}
