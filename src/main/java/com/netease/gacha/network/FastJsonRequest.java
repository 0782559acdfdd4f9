/*
 * Sends a request whose parameter map doubles as its JSON body, and carries session state both
 * ways. On the way out, getHeaders adds device headers to the caller's header map plus a Cookie
 * built from the cached session id and the stored token. On the way back, parseNetworkResponse
 * reads Set-Cookie to refresh that same cache and token before decoding the body as a string. A
 * sessionId or token returned by one response is therefore sent on the next request made through
 * this class.
 */
package com.netease.gacha.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FastJsonRequest extends StringRequest {
    private Map params = new HashMap();
    private Map<String,Object> bodyMap;
    private Map extraHeaders;

    public FastJsonRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map params, Map extraHeaders) {
        this(method, url, listener, errorListener, params, extraHeaders, null);
    }
    public FastJsonRequest(int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener, Map params, Map extraHeaders, ProgressListener progressListener) {
        super(method, url, listener, errorListener, progressListener);
        this.params = params;
        this.extraHeaders = extraHeaders;
        // One map backs both getParams and the JSON body; a null params gives an empty body map,
        // which getBody treats as having no body.
        this.bodyMap = (params == null ? new HashMap<String,Object>() : params);
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return params != null ? params :super.getParams();
    }

    @Override
    public String getBodyContentType() {
        return "application/json;charset=UTF-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // Returns null, meaning no body, when the map is empty or when serialization or encoding
        // throws; the error is only logged. The feature flag asks fastjson to write null String
        // values as empty strings.
        if (bodyMap != null && bodyMap.size() > 0) {
            try {
                String body = JSON.toJSONString(bodyMap, SerializerFeature.WriteNullStringAsEmpty);
                return body.getBytes(getParamsEncoding());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.logVerbose("ModelFastJsonRequest getBody : "+e.toString());
            }
        }
        return null;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map headers ;
        // The caller's map is changed in place, so the device headers and the Cookie stay in it
        // after this call.
        if (extraHeaders != null) {
            extraHeaders.put("X-User-Agent", DeviceUtil.getUserAgent());
            extraHeaders.put("X-Pid", DeviceUtil.getDeviceId());
            extraHeaders.put("X-Anti-Info",DeviceUtil.getSecInfo());
            headers = extraHeaders;
        } else {
            headers = super.getHeaders();
        }
        // The Cookie is added on both paths, into whichever map is returned.
        attachCookie(headers);
        return headers;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        if (response.headers != null) {
            String setCookie = response.headers.get("Set-Cookie");
            // Runs before decoding, so the session cache and token are updated even if the body is
            // never used.
            handleSetCookie(setCookie);
        }
        String parsed;
        try {
            String ctype = response.headers.get("Content-Type");
            // A missing Content-Type is replaced with a bare charset parameter, and one without
            // UTF-8 gets it prepended; parseCharset then reads the charset from the header,
            // falling back to UTF-8 when none is found.
            if (ctype == null) {
                Logger.logError("content type was null");
                response.headers.put("Content-Type","charset=UTF-8");
            } else if (!ctype.contains("UTF-8")) {
                Logger.logError("content type had UTF-8 missing");
                ctype = "charset=UTF-8" + ";" + ctype;
                response.headers.put("Content-Type",ctype);
            }
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            parsed = new String(response.data);
        }
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    private void handleSetCookie(String setCookie) {
        if (setCookie != null) {
            // The Set-Cookie value is read as a JSON array of cookie strings, for example
            // ["sessionId=abc; Path=/"].
            List<String> cookies = JSONArray.parseArray(setCookie, String.class);
            for (String str : cookies) {
                Map<String, String> map = new HashMap<String, String>();
                // All whitespace is removed before splitting, and only parts with exactly one '='
                // are kept. So "sessionId=abc; Path=/" gives {sessionId=abc, Path=/}, while flags
                // such as HttpOnly and values that contain '=' are dropped.
                String[] keyValueStrArr = str.replaceAll("\\s*", "").split(";");
                for (String kv : keyValueStrArr) {
                    String[] split = kv.split("=");
                    if (split.length == 2) {
                        map.put(split[0], split[1]);
                    }
                }
                // A cookie that holds sessionId is merged into the session cache; token is checked
                // only when sessionId is absent from that cookie.
                if (map.containsKey("sessionId")) {
                    saveSession(map);
                } else if (map.containsKey("token")) {
                    saveToken(map);
                }
            }
        }
    }

    private void saveSession(Map<String, String> map) {
        if (SessionCache.getKeyValueMap() == null) {
            SessionCache.setKeyValueMap(map);
        } else {
            // Merging keeps keys that are already cached, and a new sessionId overwrites the old
            // one.
            SessionCache.getKeyValueMap().putAll(map);
        }
    }

    private void saveToken(Map<String, String> map) {
        String token = map.get("token");
        String expiresStr = map.get("Expires");
        Long expires = null;
        // Expires must be a plain number; a date string fails to parse and leaves expires null,
        // and then the token is not stored either.
        if (expiresStr != null) {
            try {
                expires = Long.parseLong(expiresStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                Logger.logVerbose(e.toString());
            }
        }
        if (token != null && expires != null) {
            AppSettings.setToken(token);
            AppSettings.setTokenExpires(expires);
        }
    }

    private void attachCookie(Map<String, String> headers) {
        String cookieStr = buildCookieHeader();
        if (cookieStr != null) {
            headers.put("Cookie", cookieStr);
        }
    }

    private String buildCookieHeader() {
        Map sessionMap = SessionCache.getKeyValueMap();
        String sessionId = sessionMap == null ? null : (String) sessionMap.get("sessionId");
        String token = AppSettings.getToken();
        String cookie;
        // With sessionId abc and token t1 this gives sessionId=abc;token=t1; with neither it gives
        // null, and attachCookie leaves Cookie unset.
        if (sessionId != null && token != null) {
            cookie = "sessionId=" + sessionId + ";token=" + token;
        } else if (sessionId != null) {
            cookie = "sessionId=" + sessionId;
        } else if (token != null) {
            cookie = "token=" + token;
        } else {
            cookie = null;
        }
        return cookie;
    }

}
