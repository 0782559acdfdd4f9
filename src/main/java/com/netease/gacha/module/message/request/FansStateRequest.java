/*
 * GET request with no query or body parameters; only the path is sent, and the answer is read as a
 * NewFansModel.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.model.NewFansModel;
import com.netease.gacha.network.ApiRequest;

/**
 * Asks whether the user has new fans since they last looked.
 */
public class FansStateRequest extends ApiRequest {
    public FansStateRequest() {
        super(Request.Method.GET);

    }

    @Override
    protected String getPath() {
        return "api/v1/user/fansState";
    }

    @Override
    public Class getResultType() {
        return NewFansModel.class;
    }
}
