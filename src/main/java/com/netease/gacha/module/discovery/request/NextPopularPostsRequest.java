/*
 * Builds a GET request for the next page of popular posts of a type after lastId, with the caller
 * choosing pageCount, typed to NextPopularPostsModel.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.NextPopularPostsModel;
import com.netease.gacha.network.ApiRequest;

/***
 * 描述:精选推荐-获取最新的post内容
 */
public class NextPopularPostsRequest extends ApiRequest {

	public NextPopularPostsRequest(int type,String lastId,int pageCount){
		super(Request.Method.GET);
		queryParams.put("type",type + "");
		// lastId is put without an emptiness check, unlike PopularAccountsRequest.
		queryParams.put("lastId",lastId);
		queryParams.put("pageCount",pageCount + "");
	}

	@Override
	protected String getPath() {
		return "api/v1/discover/nextPopularPosts";
	}

	@Override
	public Class getResultType() {
		return NextPopularPostsModel.class;
	}

}
