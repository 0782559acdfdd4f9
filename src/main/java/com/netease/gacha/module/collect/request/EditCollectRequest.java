/*
 * Builds a POST to api/v1/collect/edit carrying the bill id, the new name and description, and the
 * privacy flag. It uses initStatisticsHeader, and getResultType returns null, so no result class
 * is declared.
 */
package com.netease.gacha.module.collect.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class EditCollectRequest extends ApiRequest {

    public EditCollectRequest(String id, String collectName, String collectDesc, boolean isPrivate) {
        super(Request.Method.POST);
        params.put("id", id);
        params.put("name", collectName);
        params.put("desc", collectDesc);
        params.put("isPrivate", isPrivate);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/edit";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
