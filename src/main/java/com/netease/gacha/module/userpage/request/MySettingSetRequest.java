/*
 * GET request that changes settings, sending only the values that are not -1. It sets no
 * statistics header.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 修改我的设置，值为-1的项不提交
 */
public class MySettingSetRequest extends ApiRequest {
    public MySettingSetRequest(int watermarkEnable, int authorizedEnabled) {
        super(Request.Method.GET);
        // Each value is checked on its own: (1, -1) sends only watermarkEnable=1, and (-1, -1)
        // sends nothing.
        if (watermarkEnable != -1)
            queryParams.put("watermarkEnable", "" + watermarkEnable);
        if (authorizedEnabled != -1)
            queryParams.put("authorizedEnabled", "" + authorizedEnabled);
    }

    /**
     * Updates only atFriendRemind, and a value of -1 sends no parameter.
     */
    public MySettingSetRequest(int atFriendRemind) {
        super(Request.Method.GET);
        if (atFriendRemind != -1)
            queryParams.put("atFriendRemind", "" + atFriendRemind);
    }

    @Override
    protected String getPath() {
        return "api/v1/mySetting/set";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
