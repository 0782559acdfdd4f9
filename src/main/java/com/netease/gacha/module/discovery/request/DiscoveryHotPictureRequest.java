/*
 * Builds a GET request for a page of hot gallery content of a given type, paged by offset and
 * count, with DiscoveryHotPictureModel as its result type.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取精选画廊的内容
 */
public class DiscoveryHotPictureRequest extends ApiRequest {

    public DiscoveryHotPictureRequest(int type,int offset,int count) {
        super(Request.Method.GET);
        // Numbers are sent as decimal strings; for example, offset 20 and count 10 give offset=20
        // and count=10.
        queryParams.put("type", type + "");
        queryParams.put("count", count + "");
        queryParams.put("offset", offset + "");
        // Runs after all query parameters are put.
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/discoveryHotPicOrCos";
    }

    @Override
    public Class getResultType() {
        return DiscoveryHotPictureModel.class;
    }
}
