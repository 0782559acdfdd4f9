package com.netease.gacha.module.settings.request;

import com.netease.gacha.network.ApiRequest;

public class UnbindQQRequest extends ApiRequest {

    /**
     * Takes no parameters; the path alone names the QQ binding to remove.
     */
    public UnbindQQRequest() {
        super(1);

    }

    @Override
    protected String getPath() {
        return "api/v1/user/unBindQQ";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
