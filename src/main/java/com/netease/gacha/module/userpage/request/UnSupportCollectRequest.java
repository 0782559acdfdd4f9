/*
 * POST request that withdraws support from the collection collectId, mirroring
 * SupportCollectRequest with the same collectId body key and no result type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 取消支持收藏夹
 */
public class UnSupportCollectRequest extends ApiRequest {

    public UnSupportCollectRequest(String collectId) {
        super(Request.Method.POST);
        params.put("collectId", collectId);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/unSupport";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
