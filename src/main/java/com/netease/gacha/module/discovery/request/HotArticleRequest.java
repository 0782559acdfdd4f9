/*
 * Builds a GET request for 23 hot articles with the statistics header, typed to HotArticleModel;
 * WeekHotArticleRequest differs only in its path.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.HotArticleModel;
import com.netease.gacha.network.ApiRequest;

public class HotArticleRequest extends ApiRequest {

 public HotArticleRequest() {
  super(Request.Method.GET);
  queryParams.put("count", "23");
  initStatisticsHeader();
 }

 @Override
 protected String getPath() {
  return "api/v1/user/discoveryHotArticle";
 }

 @Override
 public Class getResultType() {
  return HotArticleModel.class;
 }
}
