/*
 * GET request with no parameters for the authorization statement, with a String result type.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取授权声明
 */
public class AuthorizationDescriptionRequest extends ApiRequest {
    /**
     * Sets no statistics header, unlike most requests in this package.
     */
    public AuthorizationDescriptionRequest() {
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/authorizationDescription/get";
    }

    @Override
    public Class getResultType() {
        return String.class;
    }
}
