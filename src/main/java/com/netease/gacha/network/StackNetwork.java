/*
 * Wraps the given HttpStack so that, before BasicNetwork reads a response, its Set-Cookie headers
 * are joined first and its Date then moves the server clock. Both steps change the response in
 * place.
 */
package com.netease.gacha.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HttpStack;
import com.netease.gacha.common.util.DeviceUtil;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.impl.cookie.DateParseException;
import org.apache.http.impl.cookie.DateUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Volley's BasicNetwork keeps one value per header name. A login answer carries its session and
 * its token in separate Set-Cookie headers, so this network joins them all into one Set-Cookie
 * value, a JSON array of the cookie strings, which is the form FastJsonRequest parses.
 */
public class StackNetwork extends BasicNetwork {

    private static final String SET_COOKIE = "Set-Cookie";

    public StackNetwork(final HttpStack stack) {
        // The wrapper is built inline because it must exist before the super call. It keeps a
        // reference to the given stack.
        super(new HttpStack() {
            @Override
            public HttpResponse performRequest(Request<?> request,
                    Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
                HttpResponse response = stack.performRequest(request, additionalHeaders);
                joinCookies(response);
                recordServerTime(response);
                return response;
            }
        });
    }

    /**
     * The answer's Date header moves the app's server clock (DeviceUtil.getServerTimeMillis).
     */
    static void recordServerTime(HttpResponse response) {
        Header date = response.getFirstHeader("Date");
        if (date != null) {
            try {
                long server = DateUtils.parseDate(date.getValue()).getTime();
                long local = System.currentTimeMillis();
                // The header counts whole seconds: a local clock inside that second is in step.
                DeviceUtil.recordServerTime(local >= server && local - server < 1000 ? local : server);
            } catch (DateParseException e) {
                // An unreadable date leaves the clock as it was.
            }
        }
    }

    static void joinCookies(HttpResponse response) {
        Header[] cookieHeaders = response.getHeaders(SET_COOKIE);
        // With no Set-Cookie header the response is left untouched.
        if (cookieHeaders == null || cookieHeaders.length == 0) {
            return;
        }
        List<String> cookies = new ArrayList<String>();
        for (Header header : cookieHeaders) {
            String value = header.getValue();
            if (value == null) {
                continue;
            }
            String trimmed = value.trim();
            // A value that is already a JSON array is taken apart into its cookies.
            if (trimmed.startsWith("[")) {
                cookies.addAll(JSONArray.parseArray(trimmed, String.class));
            } else {
                cookies.add(value);
            }
        }
        // All the original headers are removed first so that only the joined one remains. If every
        // value was null, the joined header is [].
        response.removeHeaders(SET_COOKIE);
        response.addHeader(SET_COOKIE, JSON.toJSONString(cookies));
    }
}
