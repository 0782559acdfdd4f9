/*
 * Mutable result holder that NEGslbManager fills in place: the play URL, its CDN type, the request
 * id and the parsed server parameters.
 */
package com.netease.neliveplayer.proxy;

import org.json.JSONArray;

public class NEGslbOutParam {

    public enum CND_TYPE {
        NULL,
        WANGSU,
        DILIAN,
        SERVER_AUTO
    }

    public String url;
    public JSONArray pullUrls;

    public CND_TYPE cdnType = CND_TYPE.NULL;
    public boolean resolved;
    public String requestID;

    public NEServer2SDKParam retSDKParam;

}
