/*
 * GET request for one collection's info by numeric id, expecting a CollectInfoModel.
 */
package com.netease.gacha.module.userpage.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.CollectInfoModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 精选集信息
 */
public class CollectInfoRequest extends ApiRequest {

    public CollectInfoRequest(long id,String statisticsHeader) {
        super(Request.Method.GET);
        // The long id is sent as decimal text, so 42 becomes "42".
        queryParams.put("id", id+"");
        // A null or empty statisticsHeader leaves the header unset.
        if (!TextUtils.isEmpty(statisticsHeader))
            setStatisticsHeader(statisticsHeader);
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/info";
    }

    @Override
    public Class getResultType() {
        return CollectInfoModel.class;
    }
}
