/*
 * POST request that removes the post postid from the collection favoritesId and declares no result
 * type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 删除精选集里的某篇文章
 */
public class DeleteCollectPostRequest extends ApiRequest {

    public DeleteCollectPostRequest(String postid, long favoritesId) {
        super(Request.Method.POST);
        params.put("postid", postid);
        // favoritesId goes in as a long rather than as text, unlike FollowCollectRequest, which
        // sends a string.
        params.put("favoritesId", favoritesId);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/delPost";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
