/*
 * Builds a POST to api/v1/collect that adds the post postId to the bill collectId with the given
 * comment and isDynamic flag. It carries the statistics header passed in by the caller and
 * declares Favorites as the result type.
 */
package com.netease.gacha.module.collect.request;

import com.android.volley.Request;
import com.netease.gacha.module.collect.model.Favorites;
import com.netease.gacha.network.ApiRequest;

public class AddToCollectRequest extends ApiRequest {

    public AddToCollectRequest(String postId, String collectId, String comment, boolean isDynamic, String statHeader) {
        super(Request.Method.POST);
        params.put("postId", postId);
        params.put("collectId", collectId);
        params.put("comment", comment);
        params.put("isDynamic", isDynamic);
        setStatisticsHeader(statHeader);
    }

    @Override
    protected String getPath() {
        return "api/v1/collect";
    }

    @Override
    public Class getResultType() {
        return Favorites.class;
    }
}
