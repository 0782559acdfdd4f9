/*
 * Sends a GET to api/v1/followSubject/detail for one follow post by postId. The result stays a
 * generic Object, which FollowPostPresenter hands unchanged to the activity.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class FollowSubjectDetailRequest extends ApiRequest {
    public FollowSubjectDetailRequest(String postId) {
        super(Request.Method.GET);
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
