/*
 * POST request that adds a user to the interest list, sending friendUid in the body params.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 添加兴趣列表
 */
public class AddInterestRequest extends ApiRequest {
    public AddInterestRequest(String friendUid) {
        super(Request.Method.POST);
        // A null friendUid leaves params empty, but the request is still built.
        if (friendUid != null) {
            params.put("friendUid", friendUid);
        }
    }

    public AddInterestRequest(String friendUid, String statisticsHeader) {
        super(Request.Method.POST);
        if (friendUid != null) {
            params.put("friendUid", friendUid);
        }
        // The header comes from the caller, because neither constructor calls
        // initStatisticsHeader.
        setStatisticsHeader(statisticsHeader);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/addInterest";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
