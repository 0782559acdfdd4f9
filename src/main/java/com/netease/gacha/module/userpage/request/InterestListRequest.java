/*
 * GET request for a page of the interest list, selected by offset and limit and parsed as
 * FocusListModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.FocusListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取兴趣列表请求
 */
public class InterestListRequest extends ApiRequest {

    public InterestListRequest(int offset, int limit) {
        super(Request.Method.GET);
        // No uid is sent, while OtherInterestListRequest reaches the same path with one.
        queryParams.put("offset", offset + "");
        queryParams.put("limit", limit + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/interestList";
    }

    @Override
    public Class getResultType() {
        return FocusListModel.class;
    }

}
