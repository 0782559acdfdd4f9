/*
 * GET for the series article list, optionally limited to one circle; circleID is dropped when
 * empty.
 */
package com.netease.gacha.module.publish.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.publish.model.SeriesArticlesModel;
import com.netease.gacha.network.ApiRequest;

public class SeriesArticlesRequest extends ApiRequest {

    public SeriesArticlesRequest(String circleID) {
        super(Request.Method.GET);
        if (!TextUtils.isEmpty(circleID)) {
            queryParams.put("circleID", circleID);
        }
        // Asks for up to 500000 entries starting at offset 0 in a single call.
        queryParams.put("offset", "0");
        queryParams.put("limit", "500000");
    }

    @Override
    protected String getPath() {
        return  "api/v1/post/seriesArticlesList/v2";
    }

    @Override
    public Class getResultType() {
        return SeriesArticlesModel.class;
    }
}
