package com.netease.gacha.module.postdetail.request;

import com.netease.gacha.network.ApiRequest;

public class SubjectDetailRequest extends ApiRequest {
    public SubjectDetailRequest(String postId) {
        super(0);
        queryParams.put("postId", postId);
    }

    @Override
    protected String getPath() {
        return "api/v1/subject/detail";
    }

    @Override
    public Class getResultType() {
        return Object.class;
    }
}
