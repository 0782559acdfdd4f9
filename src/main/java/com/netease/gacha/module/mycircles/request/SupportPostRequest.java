/*
 * POST request that sets or clears support for a post by postID and expects a SupportPostModel.
 * Unlike SubscribeSerialRequest, the constructor without a topic sets no statistics header; only
 * the constructor that takes a topic calls setStatisticsHeader.
 */
package com.netease.gacha.module.mycircles.request;

import com.android.volley.Request;
import com.netease.gacha.module.mycircles.model.SupportPostModel;
import com.netease.gacha.network.ApiRequest;

public class SupportPostRequest extends ApiRequest {
    public SupportPostRequest(String postID, boolean support){
        super(Request.Method.POST);
        params.put("postID", postID);
        params.put("support", support);
    }
    public SupportPostRequest(String postID, boolean support, String topic){
        super(Request.Method.POST);
        params.put("postID", postID);
        params.put("support", support);
        setStatisticsHeader(topic);
    }

    @Override
    protected String getPath() {
        return "api/v1/post/supportPost";
    }

    @Override
    public Class getResultType() {
        return SupportPostModel.class;
    }
}
