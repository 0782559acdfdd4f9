/*
 * Builds a GET search request that pages circles and users by their own offsets and counts under
 * one keyword and also caps tags by tagsCount, typed to SearchCirclesAndUsersModel.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.SearchCirclesAndUsersModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：搜索热圈、大咖、推荐试图结果都返回请求
 */
public class SearchCirclesAndUsersRequest extends ApiRequest {
  public SearchCirclesAndUsersRequest(String keyword, int circlesOffset, int circlesCount,int usersOffset,int usersCount,int tagsCount) {
    super(Request.Method.GET);
    queryParams.put("keyword", keyword);
    queryParams.put("circlesOffset", circlesOffset + "");
    queryParams.put("circlesCount", circlesCount + "");
    queryParams.put("usersOffset", usersOffset + "");
    queryParams.put("usersCount", usersCount + "");
    // tagsCount is the only parameter missing from SearchCirclesAndUsersNewRequest, which uses the
    // same path.
    queryParams.put("tagsCount", tagsCount + "");
    initStatisticsHeader();
  }

  @Override
  protected String getPath() {
    return "api/v1/user/discoverySearch";
  }

  @Override
  public Class getResultType() {
    return SearchCirclesAndUsersModel.class;
  }
}
