/*
 * GET request for the collections another user follows, parsed as OtherGDanModel. It uses the
 * followlist path shared with MyFavAttentionRequest.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.OtherGDanModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取他人关注的精选集
 */
public class OtherGDanRequest extends ApiRequest {

    public OtherGDanRequest(String uid, long offset, int count) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        // offset is a long sent as decimal text, so 1500 becomes "1500".
        queryParams.put("offset", offset + "");
        queryParams.put("count", count + "");
        initStatisticsHeader();
    }

    /**
     * Same request without an offset, so only uid and count are sent.
     */
    public OtherGDanRequest(String uid, int count) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        queryParams.put("count", count + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "/api/v1/collect/followlist";
    }

    @Override
    public Class getResultType() {
        return OtherGDanModel.class;
    }
}
