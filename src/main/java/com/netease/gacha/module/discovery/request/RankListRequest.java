/*
 * Builds a GET request for a ranking list page chosen by type, offset and limit, plus a mark
 * parameter, typed to RankListModel.
 */
package com.netease.gacha.module.discovery.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.RankListModel;
import com.netease.gacha.network.ApiRequest;

public class RankListRequest extends ApiRequest {
  public RankListRequest(int type,int offset,int limit,String mark){
    super(Request.Method.GET);
    queryParams.put("type",type+"");
    queryParams.put("offset",offset+"");
    queryParams.put("limit",limit+"");
    // A null or empty mark falls back to "pre", so mark is always sent; for example, a null mark
    // gives mark=pre.
    if(!TextUtils.isEmpty(mark)){
      queryParams.put("mark",mark);
    }else{
      queryParams.put("mark","pre");
    }
  }
  @Override
  protected String getPath() {
    return "api/v1/rankingList";
  }

  @Override
  public Class getResultType() {
    return RankListModel.class;
  }
}
