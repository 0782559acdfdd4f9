/*
 * A GET ApiRequest whose only input is the id query parameter; it declares no result type.
 */
package com.netease.gacha.common.spreadpush;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * Records that a promotional push (its "SpreadID") was opened: GET api/v1/message/spreadView?id.
 */
public class SpreadPushViewRequest extends ApiRequest {

    public SpreadPushViewRequest(String spreadId) {
        super(Request.Method.GET);
        // queryParams is inherited from ApiRequest, and the spread id is put there unchanged.
        queryParams.put("id", spreadId);
    }

    @Override
    protected String getPath() {
        return "api/v1/message/spreadView";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
