/*
 * POST request that follows the collection collectID, sent as the favoritesId body param, with a
 * statistics header supplied by the caller.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 关注收藏夹
 */
public class FollowCollectRequest extends ApiRequest {

    public FollowCollectRequest(long collectID, String statisticsHeader) {
        super(Request.Method.POST);
        // Prepending "" makes the id text, so 7 becomes "7".
        params.put("favoritesId", "" + collectID);
        setStatisticsHeader(statisticsHeader);
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/follow";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
