package com.netease.gacha.module.collect.request;

import com.netease.gacha.module.collect.model.CollectBillModel;
import com.netease.gacha.network.ApiRequest;

public class CollectPopInfoRequest extends ApiRequest {

    /**
     * This request takes no params. Its response is typed as CollectBillModel.
     */
    public CollectPopInfoRequest() {
        super(0);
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
