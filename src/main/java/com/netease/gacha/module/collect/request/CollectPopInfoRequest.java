/*
 * Builds a GET to api/v1/collect/popInfo with no parameters. It sets its statistics header through
 * initStatisticsHeader and declares CollectBillModel as the result type.
 */
package com.netease.gacha.module.collect.request;

import com.android.volley.Request;
import com.netease.gacha.module.collect.model.CollectBillModel;
import com.netease.gacha.network.ApiRequest;

public class CollectPopInfoRequest extends ApiRequest {

    public CollectPopInfoRequest() {
        super(Request.Method.GET);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/collect/popInfo";
    }

    @Override
    public Class getResultType() {
        return CollectBillModel.class;
    }

}
