/*
 * Builds a GET request for the channel content of a given type, with DiscoveryChannelModel as its
 * result type.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.module.discovery.model.DiscoveryChannelModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 描述：获取发现-频道内容
 */
public class DiscoveryChannelRequest extends ApiRequest {

	public DiscoveryChannelRequest(int type,long version) {
		super(Request.Method.GET);
		// -1 leaves the version parameter out; for example, arguments (2, -1) send only type=2.
		if (version != -1) {
			queryParams.put("version", version + "");
		}
		queryParams.put("type", type + "");
	}

	@Override
	protected String getPath() {
		return "api/v1/discovery/post";
	}

	@Override
	public Class getResultType() {
		return DiscoveryChannelModel.class;
	}
}
