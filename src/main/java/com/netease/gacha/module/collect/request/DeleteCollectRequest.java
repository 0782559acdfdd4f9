/*
 * Builds a POST to api/v1/collect/del that deletes the bill with the given id. It uses
 * initStatisticsHeader rather than a caller-given header and declares no result class.
 */
package com.netease.gacha.module.collect.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class DeleteCollectRequest extends ApiRequest {

    public DeleteCollectRequest(String collectId) {
        super(Request.Method.POST);
        params.put("id", collectId);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/del";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
