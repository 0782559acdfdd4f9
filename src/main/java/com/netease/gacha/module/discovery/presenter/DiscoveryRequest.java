/*
 * GET request to api/v1/discovery whose response is parsed as DiscoveryModel. The version query
 * parameter is sent only when positive, so a version of 0 requests without it.
 */
package com.netease.gacha.module.discovery.presenter;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.DiscoveryModel;
import com.netease.gacha.network.ApiRequest;

public class DiscoveryRequest extends ApiRequest {
    public DiscoveryRequest(long version) {
        super(Request.Method.GET);
        if (version > 0)
            queryParams.put("version", "" + version);
    }

    @Override
    protected String getPath() {
        return "api/v1/discovery";
    }

    @Override
    public Class getResultType() {
        return DiscoveryModel.class;
    }
}
