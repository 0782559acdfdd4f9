/*
 * GET request with no parameters to api/v2/circle/myCirclesList whose reply is read as a
 * MySortedCircleListModel.
 */
package com.netease.gacha.module.base.request;

import com.android.volley.Request;
import com.netease.gacha.model.MySortedCircleListModel;
import com.netease.gacha.network.ApiRequest;

public class MyCircleListRequest extends ApiRequest {
  public MyCircleListRequest() {
    super(Request.Method.GET);
  }

  @Override
  protected String getPath() {
    return "api/v2/circle/myCirclesList";
  }

  @Override
  public Class getResultType() {
    return MySortedCircleListModel.class;
  }
}
