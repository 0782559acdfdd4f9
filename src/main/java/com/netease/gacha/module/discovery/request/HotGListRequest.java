/*
 * Builds a GET request without parameters for the recommended list, typed to HotGListModel, the
 * element type that DiscoveryContentModel parses hotGList blocks into.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.HotGListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取最新推荐单页内容(发现界面使用该接口）
 */
public class HotGListRequest extends ApiRequest {
  public HotGListRequest() {
    super(Request.Method.GET);
  }

  @Override
  protected String getPath() {
    return "api/v1/collect/recommendList";
  }

  @Override
  public Class getResultType() {
    return HotGListModel.class;
  }
}
