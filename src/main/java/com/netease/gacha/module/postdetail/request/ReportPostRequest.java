/*
 * POSTs a report on a post to api/v1/post/reportPost with a numeric report type and free-text
 * details. It carries the default statistics header, and the reply is parsed into
 * ReportResultModel.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.module.postdetail.model.ReportResultModel;
import com.netease.gacha.network.ApiRequest;

public class ReportPostRequest extends ApiRequest {
    public ReportPostRequest(String postID, int reportType, String reportInfo) {
        super(Request.Method.POST);
        params.put("", postID);
        params.put("reportType", reportType);
        params.put("reportInfo", reportInfo);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/post/reportPost";
    }

    @Override
    public Class getResultType() {
        return ReportResultModel.class;
    }
}
