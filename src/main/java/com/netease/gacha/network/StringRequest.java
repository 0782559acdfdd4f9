/*
 * Volley request that decodes the response body into a String and hands it to an optional
 * listener. Volley calls parseNetworkResponse to build the result and later deliverResponse, which
 * routes through deliverResult, a method subclasses may override to change delivery.
 */
package com.netease.gacha.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;

public class StringRequest extends BaseRequest<String> {
    private final Response.Listener<String> responseListener;

    /**
     * Deliver the string response to the listener.
     */
    @Override
    protected void deliverResponse(String response) {
        deliverResult(response);
    }

    public StringRequest(int method, String url, Response.Listener<String> listener,
                         Response.ErrorListener errorListener, ProgressListener progressListener) {
        super(method, url, errorListener, progressListener);
        responseListener = listener;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            // The charset comes from the Content-Type header, with Volley's default used when none
            // is declared; an unsupported name falls back to the platform default charset.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * Passes the result to the response listener, if there is one.
     * @param result
     */
    protected void deliverResult(String result) {
        // A null listener means the result is dropped with no error.
        if (responseListener != null) responseListener.onResponse(result);
    }
}
