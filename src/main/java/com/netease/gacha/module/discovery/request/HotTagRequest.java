/*
 * Builds a GET request without parameters for the recommended tag list, with HotTagModel as its
 * result type and no statistics header.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.HotTagModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取推荐标签列表
 */
public class HotTagRequest extends ApiRequest {

	public HotTagRequest() {
		super(Request.Method.GET);
	}

	@Override
	protected String getPath() {
		return "api/v1/tag/recommends";
	}

	@Override
	public Class getResultType() {
		return HotTagModel.class;
	}
}
