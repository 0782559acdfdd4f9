/*
 * Builds a GET request for one collectType page of the collectChannel list, twenty items per page,
 * continuing after lastId when one is given.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.discovery.model.GdanSubListModel;
import com.netease.gacha.network.ApiRequest;

public class GdanSubListRequest extends ApiRequest {
  public GdanSubListRequest(int collectType, String lastId) {
    super(Request.Method.GET);
    queryParams.put("collectType", collectType + "");
    // The page size is fixed at 20 and callers cannot change it.
    queryParams.put("pageCount", "20");
    // An empty lastId leaves the parameter out.
    if (!StringUtil.isEmpty(lastId)) {
      queryParams.put("lastId", lastId);
    }
    initStatisticsHeader();
  }

  @Override
  protected String getPath() {
    return "/api/v1/collectChannel/list";
  }

  @Override
  public Class getResultType() {
    return GdanSubListModel.class;
  }
}
