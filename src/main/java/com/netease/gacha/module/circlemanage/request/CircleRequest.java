/*
 * Fetches one circle with a GET to api/v1/circle, passing its id as a query parameter along with
 * the statistics header, and reads the reply as CircleModel.
 */
package com.netease.gacha.module.circlemanage.request;

import com.android.volley.Request;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.network.ApiRequest;

public class CircleRequest extends ApiRequest {

  public CircleRequest(String id) {
    super(Request.Method.GET);

    queryParams.put("id", id);
    initStatisticsHeader();
  }


  @Override protected String getPath() {
    return "api/v1/circle";
  }


  @Override public Class getResultType() {
    return CircleModel.class;
  }
}
