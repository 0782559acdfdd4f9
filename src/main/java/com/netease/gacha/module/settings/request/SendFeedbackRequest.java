/*
 * POSTs the given text as the content parameter to api/v1/user/sendFeedback. getResultType returns
 * null, so no result model is named.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class SendFeedbackRequest extends ApiRequest {

    public SendFeedbackRequest(String content) {
        super(Request.Method.POST);
        params.put("content",content);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/sendFeedback";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
