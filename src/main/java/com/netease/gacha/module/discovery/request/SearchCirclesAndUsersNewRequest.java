/*
 * Builds a GET search request that pages circles and users separately under one keyword, each with
 * its own offset and count, typed to SearchCirclesAndUsersNewModel.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersNewModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：搜索热圈、大咖请求
 */
public class SearchCirclesAndUsersNewRequest extends ApiRequest {
  public SearchCirclesAndUsersNewRequest(String keyword, int circlesOffset, int circlesCount,int usersOffset,int usersCount) {
    super(Request.Method.GET);
    // The keyword is put as given; the two offset and count pairs are independent of each other.
    queryParams.put("keyword", keyword);
    queryParams.put("circlesOffset", circlesOffset + "");
    queryParams.put("circlesCount", circlesCount + "");
    queryParams.put("usersOffset", usersOffset + "");
    queryParams.put("usersCount", usersCount + "");
    initStatisticsHeader();
  }

  @Override
  protected String getPath() {
    // Uses the same path as SearchCirclesAndUsersRequest, but this one sends no tagsCount and
    // names a different result model.
    return "api/v1/user/discoverySearch";
  }

  @Override
  public Class getResultType() {
    return SearchCirclesAndUsersNewModel.class;
  }
}
