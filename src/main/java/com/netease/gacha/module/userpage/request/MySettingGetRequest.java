package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.CopyRightModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取版权页
 */
public class MySettingGetRequest extends ApiRequest {

    /**
     * Sets neither parameters nor a statistics header.
     */
    public MySettingGetRequest() {
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/mySetting/get";
    }

    @Override
    public Class getResultType() {
        return CopyRightModel.class;
    }
}
