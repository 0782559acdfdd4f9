/*
 * GET request for the posts in a collection. Its two constructors differ only in whether an offset
 * is sent, and neither sets a statistics header.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取精选集的博文列表
 */
public class CollectSubListRequest extends ApiRequest {
    public CollectSubListRequest(long id, String offset, int count) {
        super(Request.Method.GET);
        queryParams.put("id", id+"");
        // offset is a String and is passed through unchanged.
        queryParams.put("offset", offset);
        queryParams.put("count", count + "");
    }

    /**
     * Sends no offset, and concatenation turns a null id into the text "null".
     */
    public CollectSubListRequest(Long id, int count) {
        super(Request.Method.GET);
        queryParams.put("id", id+"");
        queryParams.put("count", count + "");
    }

    @Override
    protected String getPath() {
        return "api/v2/collect/sublist";
    }

    @Override
    public Class getResultType() {
        return CollectPostModel.class;
    }
}
