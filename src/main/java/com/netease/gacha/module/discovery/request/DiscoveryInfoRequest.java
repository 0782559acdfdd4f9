/*
 * Builds a GET request for the discovery info content, typed to DiscoveryInfoModel; it sets no
 * query parameters and does not call initStatisticsHeader.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.DiscoveryInfoModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取精选信息内容
 */
public class DiscoveryInfoRequest extends ApiRequest {

  public DiscoveryInfoRequest() {
    super(Request.Method.GET);
  }

  @Override
  protected String getPath() {
    return "api/v1/discovery/info";
  }

  @Override
  public Class getResultType() {
    return DiscoveryInfoModel.class;
  }

}
