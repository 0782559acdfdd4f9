/*
 * GET request with no parameters for the inpin token, with a String result.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取印品的token
 */
public class InpinTokenRequest extends ApiRequest {

    public InpinTokenRequest() {
        super(Request.Method.GET);
        // Only the statistics header is prepared, and nothing else is sent.
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/inpin/getToken";
    }

    @Override
    public Class getResultType() {
        return String.class;
    }
}
