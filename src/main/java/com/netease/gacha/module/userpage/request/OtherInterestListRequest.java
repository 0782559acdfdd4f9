/*
 * GET request for a page of another user's interest list. It shares the path and FocusListModel
 * with InterestListRequest but adds uid.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.FocusListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取他人兴趣列表
 */
public class OtherInterestListRequest extends ApiRequest {

    public OtherInterestListRequest(String userId, int offset, int limit) {
        super(Request.Method.GET);
        // userId + "" turns a null userId into the text "null" rather than leaving uid out.
        queryParams.put("uid", userId + "");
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
