/*
 * GET request for the topic square header data. It takes no query parameters and declares
 * TopicSquareTopModel as its result type.
 */
package com.netease.gacha.module.topic.request;

import com.android.volley.Request;
import com.netease.gacha.module.topic.model.TopicSquareTopModel;
import com.netease.gacha.network.ApiRequest;

public class TopicSquareTopRequest extends ApiRequest {

    public TopicSquareTopRequest() {
        super(Request.Method.GET);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/topic/subject/square";
    }

    @Override
    public Class getResultType() {
        return TopicSquareTopModel.class;
    }
}
