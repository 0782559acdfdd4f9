/*
 * Sends a GET to api/v1/circle/all and reads the reply as AllCirclesModel. The timestamp
 * constructor adds a timestamp query parameter and the statistics header; the no-argument one adds
 * neither.
 */
package com.netease.gacha.module.circlemanage.request;

import com.android.volley.Request;
import com.netease.gacha.module.circlemanage.model.AllCirclesModel;
import com.netease.gacha.network.ApiRequest;

public class AllCirclesRequest extends ApiRequest {

  public AllCirclesRequest(long timestamp) {
    super(Request.Method.GET);

    queryParams.put("timestamp", timestamp + "");
    initStatisticsHeader();
  }


  public AllCirclesRequest() {
    super(Request.Method.GET);
  }


  @Override protected String getPath() {
    return "api/v1/circle/all";
  }


  @Override public Class getResultType() {
    return AllCirclesModel.class;
  }
}
