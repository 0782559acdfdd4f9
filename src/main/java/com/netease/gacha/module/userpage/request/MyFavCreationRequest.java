/*
 * GET request for the collections a user created, parsed as MyFavCreationModel. It uses the path
 * that OtherGDanByTimeRequest reaches with a leading slash.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.MyFavCreationModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取精选集创建列表
 */
public class MyFavCreationRequest extends ApiRequest {

    public MyFavCreationRequest(String uid, long offset, int count) {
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
    public MyFavCreationRequest(String uid, int count) {
        super(Request.Method.GET);
        queryParams.put("uid", uid);
        queryParams.put("count", count + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/listbytime";
    }

    @Override
    public Class getResultType() {
        return MyFavCreationModel.class;
    }
}
