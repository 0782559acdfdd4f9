/*
 * GET request for a page of another user's fans. It shares the fansList path and FansListModel
 * with FansListRequest but adds uid.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.FansListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取他人粉丝列表
 */
public class OtherFansListRequest extends ApiRequest {

    public OtherFansListRequest(String userId, int offset, int limit) {
        super(Request.Method.GET);
        // userId + "" turns a null userId into the text "null" rather than omitting uid.
        queryParams.put("uid", userId + "");
        queryParams.put("offset", offset + "");
        queryParams.put("limit", limit + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/fansList";
    }

    @Override
    public Class getResultType() {
        return FansListModel.class;
    }

}
