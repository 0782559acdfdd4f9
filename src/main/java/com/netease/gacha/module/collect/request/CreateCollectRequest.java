/*
 * Builds a POST to api/v1/collect/new that creates a bill with the given name and privacy flag,
 * tagged with the caller's statistics header. getResultType returns null, so no result class is
 * declared.
 */
package com.netease.gacha.module.collect.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class CreateCollectRequest extends ApiRequest {

    public CreateCollectRequest(String name, boolean isPrivate, String statHeader) {
        super(Request.Method.POST);
        params.put("name", name);
        params.put("isPrivate", isPrivate);
        setStatisticsHeader(statHeader);
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/new";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
