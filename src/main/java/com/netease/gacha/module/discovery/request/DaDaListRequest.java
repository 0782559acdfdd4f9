/*
 * Builds a GET request for the next page of DaDa entries after lastId, with DaDaListModel as its
 * result type.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.DaDaListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取精选热门大咖列表
 */
public class DaDaListRequest extends ApiRequest {

    public DaDaListRequest(String lastId) {
        super(Request.Method.GET);
        // lastId is put as given, with no emptiness check.
        queryParams.put("lastId", lastId);
    }

    @Override
    protected String getPath() {
        return "api/v1/discover/nextNewDada";
    }

    @Override
    public Class getResultType() {
        return DaDaListModel.class;
    }
}
