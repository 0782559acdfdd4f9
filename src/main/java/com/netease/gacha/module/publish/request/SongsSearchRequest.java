/*
 * GET to a separate music search host, answered as SongsModel.
 */
package com.netease.gacha.module.publish.request;

import com.android.volley.Request;
import com.netease.gacha.module.publish.model.SongsModel;
import com.netease.gacha.network.ApiRequest;

public class SongsSearchRequest extends ApiRequest {

    //keyword，type，offset，
    public SongsSearchRequest(String keyword, int type, int offset, boolean isFilterDj) {
        super(Request.Method.GET);
        // Every value is sent as a string: the keyword under s, then type, offset, the DJ filter
        // flag as true or false, and version 1.
        queryParams.put("s", keyword);
        queryParams.put("type", type+"");
        queryParams.put("offset", offset+"");
        queryParams.put("filterDj", isFilterDj+"");
        queryParams.put("version", "1");
    }

    @Override
    protected String getPath() {
        return "null";
    }

    @Override
    public String getUrl() {
        return "http://music-search.example/search/get";
    }

    @Override
    public Class getResultType() {
        return SongsModel.class;
    }
}
