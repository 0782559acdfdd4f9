/*
 * POSTs do-not-disturb settings to api/v1/user/messageNoDisturb: the booleans refuseReceive and
 * on, plus start and end times passed through as strings. getResultType returns null, so no result
 * model is named.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class MessageNoDisturbRequest extends ApiRequest{

    public MessageNoDisturbRequest(boolean refuseReceive, boolean on, String startTime, String endTime) {
        super(Request.Method.POST);
        params.put("refuseReceive", refuseReceive);
        params.put("on", on);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/messageNoDisturb";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
