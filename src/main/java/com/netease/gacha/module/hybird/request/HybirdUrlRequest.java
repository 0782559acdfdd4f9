/*
 * Issues a GET for raw bytes from an absolute URL chosen by the caller; getUrl returns that URL as
 * given, so no path or result type is supplied.
 */
package com.netease.gacha.module.hybird.request;

import com.android.volley.Request;
import com.netease.gacha.network.ByteApiRequest;

public class HybirdUrlRequest extends ByteApiRequest {
    private String url;

    public HybirdUrlRequest(String url) {
        super(Request.Method.GET);
        this.url = url;
    }

    @Override
    public Class getResultType() {
        return null;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    protected String getPath() {
        return null;
    }

}
