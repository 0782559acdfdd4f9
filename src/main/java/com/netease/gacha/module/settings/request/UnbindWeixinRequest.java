/*
 * POSTs to api/v1/user/unBindWeixin with no parameters of its own. getResultType returns null,
 * naming no result model.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class UnbindWeixinRequest extends ApiRequest {

    public UnbindWeixinRequest() {
        super(Request.Method.POST);

    }

    @Override
    protected String getPath() {
        return "api/v1/user/unBindWeixin";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
