/*
 * GET request for a tag's active users, parsed into ActiveUserResultModel. Offset and limit go out
 * as decimal strings, so offset 20 and limit 10 become "20" and "10".
 */
package com.netease.gacha.module.tag.request;

import com.android.volley.Request;
import com.netease.gacha.module.tag.model.ActiveUserResultModel;
import com.netease.gacha.network.ApiRequest;

public class ActiveUserListRequest extends ApiRequest {
    public ActiveUserListRequest(String tagName, int offset, int limit) {
        super(Request.Method.GET);
        queryParams.put("tagName", tagName);
        queryParams.put("offset", "" + offset);
        queryParams.put("limit", "" + limit);
    }

    @Override
    protected String getPath() {
        return "api/v1/tag/activeUserList";
    }

    @Override
    public Class getResultType() {
        return ActiveUserResultModel.class;
    }
}
