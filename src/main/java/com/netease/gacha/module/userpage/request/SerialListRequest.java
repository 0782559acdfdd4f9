/*
 * GET request for a page of the serials the user has published, selected by offset and limit and
 * parsed as MySeriesModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.MySeriesModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取我发表的连载列表
 */
public class SerialListRequest extends ApiRequest {
    public SerialListRequest(int offset, int limit) {
        super(Request.Method.GET);
        // Values are sent as decimal text, and no uid is sent.
        queryParams.put("offset", "" + offset);
        queryParams.put("limit", "" + limit);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/serialList";
    }

    @Override
    public Class getResultType() {
        return MySeriesModel.class;
    }
}
