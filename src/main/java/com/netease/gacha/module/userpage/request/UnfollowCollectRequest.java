/*
 * POST request that unfollows the collection favoritesId, the reverse of FollowCollectRequest. It
 * takes a statistics header from the caller and declares no result type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 取消关注收藏夹
 */
public class UnfollowCollectRequest extends ApiRequest {

    public UnfollowCollectRequest(long favoritesId, String statisticsHeader) {
        super(Request.Method.POST);
        // The long id is sent as text, so 7 becomes "7".
        params.put("favoritesId", "" + favoritesId);
        setStatisticsHeader(statisticsHeader);
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/unfollow";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
