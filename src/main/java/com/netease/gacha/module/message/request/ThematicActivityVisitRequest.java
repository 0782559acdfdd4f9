/*
 * POST request with an item's id and type, the two values ThematicActivityModel supplies; the
 * reply is not parsed into a result.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * Records a visit of a campaign or special topic, which counts its participants.
 */
public class ThematicActivityVisitRequest extends ApiRequest {
    public ThematicActivityVisitRequest(String id, int type) {
        super(Request.Method.POST);
        params.put("id", id);
        // Put as an int, unlike the string-valued query parameters of the list requests.
        params.put("type", type);
    }

    @Override
    protected String getPath() {
        return "api/v1/message/activityVisit";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
