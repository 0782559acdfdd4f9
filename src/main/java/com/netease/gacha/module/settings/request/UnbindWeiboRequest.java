/*
 * POSTs to api/v1/user/unBindWeibo with no parameters of its own. getResultType returns null,
 * naming no result model.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class UnbindWeiboRequest extends ApiRequest {

    public UnbindWeiboRequest() {
        super(Request.Method.POST);

    }

    @Override
    protected String getPath() {
        return "api/v1/user/unBindWeibo";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
