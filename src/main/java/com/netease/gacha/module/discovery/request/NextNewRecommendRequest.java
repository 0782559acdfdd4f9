/*
 * Builds a GET request for the next recommended list after the last cos, picture and novel ids
 * already shown, typed to RecommendContentModel.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.RecommendContentModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取发现界面【强强联合】列表
 */
public class NextNewRecommendRequest extends ApiRequest {

	public NextNewRecommendRequest(String endCosId,String endPicId,String endNovelId) {
		super(Request.Method.GET);
		// All three end ids are put without an emptiness check.
		queryParams.put("endCosId", endCosId);
		queryParams.put("endPicId", endPicId);
		queryParams.put("endNovelId", endNovelId);
		initStatisticsHeader();
	}

	@Override
	protected String getPath() {
		return "api/v1/discover/nextNewRecommend";
	}

	@Override
	public Class getResultType() {
		return RecommendContentModel.class;
	}
}
