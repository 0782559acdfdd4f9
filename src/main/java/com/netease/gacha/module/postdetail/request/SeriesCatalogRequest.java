/*
 * Sends a GET to api/v1/post/serialCatalog for a series and parses the reply into
 * SeriesContentModel.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.network.ApiRequest;

public class SeriesCatalogRequest extends ApiRequest {
    /**
     * 连载目录
     *
     * @param seriesID 连载id
     */
    public SeriesCatalogRequest(String seriesID) {
        super(Request.Method.GET);
        queryParams.put("", seriesID);
        // Adds the default statistics header, as most requests in this package do.
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/serialCatalog";
    }

    @Override
    public Class getResultType() {
        return SeriesContentModel.class;
    }
}
