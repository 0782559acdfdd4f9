package com.netease.gacha.module.postdetail.request;

import com.netease.gacha.network.ApiRequest;

public class PostRequest extends ApiRequest {

    public PostRequest(String postID){
        super(3);
        queryParams.put("postID",postID);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
