/*
 * GET request with no parameters for the number of serials the user has published, parsed as
 * MySeriesCountModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.MySeriesCountModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取我发表的连载数目
 */
public class UserSerialCountRequest extends ApiRequest {
    public UserSerialCountRequest() {
        // Only the statistics header is prepared.
        super(Request.Method.GET);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/userPublishSerialCount";
    }

    @Override
    public Class getResultType() {
        return MySeriesCountModel.class;
    }
}
