/*
 * POSTs two circle id lists, one active and one unactive, as body parameters to
 * api/v2/circle/resetCircleList with the statistics header, and declares no result type.
 */
package com.netease.gacha.module.circlemanage.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

import java.util.List;

public class ResetCircleListRequest extends ApiRequest {

  public ResetCircleListRequest(List<String> activeList, List<String> unactiveList) {
    super(Request.Method.POST);
    params.put("activeCircleList", activeList);
    params.put("unactiveCircleList", unactiveList);
    initStatisticsHeader();
  }


  @Override protected String getPath() {
    return "api/v2/circle/resetCircleList";
  }


  @Override public Class getResultType() {
    return null;
  }
}
