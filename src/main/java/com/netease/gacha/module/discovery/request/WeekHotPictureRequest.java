/*
 * Builds the weekly counterpart of DiscoveryHotPictureRequest, with the same type, offset and
 * count parameters, the same statistics header and the same DiscoveryHotPictureModel result, sent
 * to the week path.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.DiscoveryHotPictureModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取发现本周热图、本周热cos的内容
 */
public class WeekHotPictureRequest extends ApiRequest {

    public WeekHotPictureRequest(int type,int offset,int count) {
        super(Request.Method.GET);
        // Each number is sent as a decimal string; for example, type 1 gives type=1.
        queryParams.put("type", type + "");
        queryParams.put("count", count + "");
        queryParams.put("offset", offset + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/week/user/discoveryHotPicOrCos";
    }

    @Override
    public Class getResultType() {
        return DiscoveryHotPictureModel.class;
    }
}
