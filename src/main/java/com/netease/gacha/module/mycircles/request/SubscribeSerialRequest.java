/*
 * POST request that subscribes to a serial, or unsubscribes from it, by id, sending the boolean in
 * the body params. The constructor without a topic calls initStatisticsHeader(), and the topic
 * form sets the header from the topic instead. getResultType returns null, so the request gives no
 * result class.
 */
package com.netease.gacha.module.mycircles.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class SubscribeSerialRequest extends ApiRequest {
    public SubscribeSerialRequest(String serialId, boolean subscribe) {
        super(Request.Method.POST);
        params.put("id", serialId);
        params.put("subscribe", subscribe);
        initStatisticsHeader();
    }
    public SubscribeSerialRequest(String serialId, boolean subscribe, String topic) {
        super(Request.Method.POST);
        params.put("id", serialId);
        params.put("subscribe", subscribe);
        setStatisticsHeader(topic);
    }

    @Override
    protected String getPath() {
        return "api/v1/post/subscribeSerial";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
