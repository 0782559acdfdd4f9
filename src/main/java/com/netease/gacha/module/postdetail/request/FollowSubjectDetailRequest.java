package com.netease.gacha.module.postdetail.request;

import com.netease.gacha.network.ApiRequest;

public class FollowSubjectDetailRequest extends ApiRequest {
    public FollowSubjectDetailRequest(String postId) {
        super(0);
        queryParams.put("postId", postId);
    }

    @Override
    protected String getPath() {
        return "api/v1/followSubject/detail";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
