/*
 * GET request for a page of subscribed serials, selected by offset and limit and parsed as
 * SeriesContentModel from the postdetail module.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取订阅的连载列表
 */
public class SubscribedSerialsRequest extends ApiRequest {
    public SubscribedSerialsRequest(String uid, int offset, int limit) {
        super(Request.Method.GET);
        // A null uid is left out, while offset and limit are always sent.
        if (uid != null)
            queryParams.put("uid", uid);
        queryParams.put("offset", "" + offset);
        queryParams.put("limit", "" + limit);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/subscribedSerials";
    }

    @Override
    public Class getResultType() {
        return SeriesContentModel.class;
    }
}
