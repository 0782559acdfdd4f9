/*
 * Builds a GET request for the followed-topics list, sent with limit and an optional pid, and
 * parses the response into TopicListModel. TextUtils.isEmpty is true for both null and "", so
 * either of those leaves pid out entirely.
 */
package com.netease.gacha.module.mytopic.api;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.mytopic.model.TopicListModel;
import com.netease.gacha.network.ApiRequest;

public class FollowedTopicListRequest extends ApiRequest {

    public FollowedTopicListRequest(String pid, int limit) {
        super(Request.Method.GET);
        if(!TextUtils.isEmpty(pid)){
            queryParams.put("pid",pid);
        }
        queryParams.put("limit",limit+"");
    }


    @Override
    protected String getPath() {
        return "api/v1/home/followSubjectList";
    }

    @Override
    public Class getResultType() {
        return TopicListModel.class;
    }
}
