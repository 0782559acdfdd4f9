/*
 * GET request for the collections a user follows, parsed as MyFavAttentionModel. It uses the path
 * that OtherGDanRequest reaches with a leading slash.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.MyFavAttentionModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 我关注的精选集
 */
public class MyFavAttentionRequest extends ApiRequest {

    public MyFavAttentionRequest(String uid, long offset, int count) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        // offset is a long and is sent as decimal text.
        queryParams.put("offset", offset + "");
        queryParams.put("count", count + "");
        initStatisticsHeader();
    }

    /**
     * Same request without an offset parameter, so only uid and count are sent.
     */
    public MyFavAttentionRequest(String uid, int count) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        queryParams.put("count", count + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/followlist";
    }

    @Override
    public Class getResultType() {
        return MyFavAttentionModel.class;
    }
}
