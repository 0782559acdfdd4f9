/*
 * GET request for a page of fans, selected by offset and limit and parsed as FansListModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.FansListModel;
import com.netease.gacha.network.ApiRequest;

/**获取粉丝列表请求
 */
public class FansListRequest extends ApiRequest{

    public FansListRequest(int offset, int limit) {
        super(Request.Method.GET);
        // No uid is sent, while OtherFansListRequest calls the same path and adds one.
        queryParams.put("offset", offset + "");
        queryParams.put("limit", limit + "");
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/fansList";
    }

    @Override
    public Class getResultType() {
        return FansListModel.class;
    }

}
