package com.netease.gacha.module.settings.request;

import com.netease.gacha.network.ApiRequest;

public class UnbindWeixinRequest extends ApiRequest {

    /**
     * Takes no parameters; the path alone names the Weixin binding to remove.
     */
    public UnbindWeixinRequest() {
        super(1);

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
