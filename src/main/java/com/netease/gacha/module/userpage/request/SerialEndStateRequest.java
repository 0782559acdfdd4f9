/*
 * GET request that marks a serial as finished or not and declares no result type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 修改连载完结状态
 */
public class SerialEndStateRequest extends ApiRequest {
    public SerialEndStateRequest(String bookId, boolean serialEndState) {
        super(Request.Method.GET);
        // bookId is sent under the key serialID.
        queryParams.put("serialID", bookId);
        // The boolean is sent as the text "true" or "false".
        queryParams.put("isEnd", serialEndState + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/changeSerialIsEndState";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
