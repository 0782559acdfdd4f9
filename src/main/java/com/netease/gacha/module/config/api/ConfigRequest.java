/*
 * Describes a GET call for the system configuration: the constructor adds the channel code as a
 * query parameter, and the overrides hand the ApiRequest base the path and the ConfigModel result
 * type.
 */
package com.netease.gacha.module.config.api;

import com.android.volley.Request;
import com.netease.gacha.common.util.ChannelUtil;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.module.config.model.ConfigModel;

public class ConfigRequest extends ApiRequest {
    /**
     * 获取系统配置
     */
    public ConfigRequest() {
        super(Request.Method.GET);
        this.queryParams.put("channelCode", ChannelUtil.getChannelCode());
    }

    @Override
    protected String getPath() {
        return "api/v1/system/config";
    }

    @Override
    public Class getResultType() {
        return ConfigModel.class;
    }
}
