/*
 * POST request that removes a user from the interest list, built the same way as
 * AddInterestRequest but on the delInterest path.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 *删除兴趣列表请求
 */
public class DelInterestRequest extends ApiRequest {
    public DelInterestRequest(String friendUid) {
        super(Request.Method.POST);
        // A null friendUid sends no friendUid param.
        if (friendUid != null) {
            params.put("friendUid", friendUid);
        }
    }

    public DelInterestRequest(String friendUid, String statisticsHeader) {
        super(Request.Method.POST);
        if (friendUid != null) {
            params.put("friendUid", friendUid);
        }
        // The header comes from the caller, and initStatisticsHeader is never called here.
        setStatisticsHeader(statisticsHeader);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/delInterest";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
