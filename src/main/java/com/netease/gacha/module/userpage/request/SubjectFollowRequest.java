/*
 * POST request that follows or unfollows a subject, chosen by operateType, and declares no result
 * type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 关注／取消关注专辑
 */
public class SubjectFollowRequest extends ApiRequest {

    public SubjectFollowRequest(String keyWord, int operateType) {
        super(Request.Method.POST);
        // keyWord is sent under the key id, and operateType goes in as an int.
        params.put("id", keyWord);
        params.put("operateType", operateType);
    }

    @Override
    protected String getPath() {
        return "api/v1/subject/follow";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
