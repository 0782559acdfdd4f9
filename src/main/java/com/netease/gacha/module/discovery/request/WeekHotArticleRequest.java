/*
 * Builds the weekly counterpart of HotArticleRequest: the same 23-item count, statistics header
 * and HotArticleModel result, but under the week path.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.HotArticleModel;
import com.netease.gacha.network.ApiRequest;

public class WeekHotArticleRequest extends ApiRequest {

 public WeekHotArticleRequest() {
  super(Request.Method.GET);
  queryParams.put("count", "23");
  initStatisticsHeader();
 }

 @Override
 protected String getPath() {
  return "api/v1/week/user/discoveryHotArticle";
 }

 @Override
 public Class getResultType() {
  return HotArticleModel.class;
 }
}
