/*
 * Builds a GET request without parameters for the full hot circle list, typed to
 * HotCircleListModel, the same model that DiscoveryContentModel parses hotCircle blocks into.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.HotCircleListModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取发现-精选圈子列表的内容
 */
public class HotCircleListRequest extends ApiRequest {

	public HotCircleListRequest() {
		super(Request.Method.GET);
	}

	@Override
	protected String getPath() {
		return "api/v1/discover/allHotCircle";
	}

	@Override
	public Class getResultType() {
		return HotCircleListModel.class;
	}
}
