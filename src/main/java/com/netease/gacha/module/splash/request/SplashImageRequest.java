/*
 * GET request with no query parameters for the launch-image endpoint. Responses are parsed into
 * GetSpalshResultModel, which the splash presenter then stores as JSON.
 */
package com.netease.gacha.module.splash.request;

import com.android.volley.Request;
import com.netease.gacha.module.splash.model.GetSpalshResultModel;
import com.netease.gacha.network.ApiRequest;

public class SplashImageRequest extends ApiRequest{

    public SplashImageRequest() {
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/login/launchImage";
    }

    @Override
    public String getTag(){
        return "GetSplashImage";
    }

    @Override
    public Class getResultType() {
        return GetSpalshResultModel.class;
    }
}
