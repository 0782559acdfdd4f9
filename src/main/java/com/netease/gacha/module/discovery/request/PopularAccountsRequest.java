/*
 * Builds a GET request for the next twenty popular accounts of a type, continuing after
 * lastAccountId, with PopularAccountsModel as its result type.
 */
package com.netease.gacha.module.discovery.request;

import com.android.volley.Request;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.module.discovery.model.PopularAccountsModel;
import com.netease.gacha.network.ApiRequest;

public class PopularAccountsRequest extends ApiRequest {

	public PopularAccountsRequest(int type ,String lastAccountId) {
		super(Request.Method.GET);
		queryParams.put("type", type+"");
		queryParams.put("pageCount", "20");
		// The id is sent under the key lastId and only when it is non-empty, so a first-page call
		// can pass an empty id.
		if (!StringUtil.isEmpty(lastAccountId))
			queryParams.put("lastId", lastAccountId);
		initStatisticsHeader();
	}

	@Override
	protected String getPath() {
		return "api/v1/discover/nextPopularAccounts";
	}

	@Override
	public Class getResultType() {
		return PopularAccountsModel.class;
	}
}
