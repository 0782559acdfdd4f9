/*
 * Builds a GET request for the main topic search list that always sends createTime and limit as
 * decimal strings and parses the result into TopicListModel. Unlike FollowedTopicListRequest, it
 * has no optional parameter.
 */
package com.netease.gacha.module.mytopic.api;

import com.android.volley.Request;
import com.netease.gacha.module.mytopic.model.TopicListModel;
import com.netease.gacha.network.ApiRequest;

public class SearchMainTopicListRequest extends ApiRequest {

    public SearchMainTopicListRequest(long createTime,int limit) {
        super(Request.Method.GET);
        queryParams.put("createTime",createTime+"");
        queryParams.put("limit",limit+"");
    }


    @Override
    protected String getPath() {
        return "api/v1/home/searchMainSubjectList";
    }

    @Override
    public Class getResultType() {
        return TopicListModel.class;
    }
}
