/*
 * GET request to api/v1/user/upgrade whose reply is read as a CheckUpdateModel.
 */
package com.netease.gacha.module.base.request;

import android.content.Context;

import com.android.volley.Request;
import com.netease.gacha.common.util.ChannelUtil;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.module.base.model.CheckUpdateModel;
import com.netease.gacha.network.ApiRequest;

public class CheckUpdateRequest extends ApiRequest {
    public CheckUpdateRequest(Context context) {
        super(Request.Method.GET);
        // The query carries the app's version tag, a fixed platform value of "0" and the channel
        // code, all read once when the request is built.
        queryParams.put("currentVersion", DeviceUtil.getAppVersionTag(context));
        queryParams.put("platform", "0");
        queryParams.put("channelCode", ChannelUtil.getChannelCode());
    }

    @Override
    public Class getResultType() {
        return CheckUpdateModel.class;
    }

    @Override
    protected String getPath() {
        return "api/v1/user/upgrade";
    }
}
