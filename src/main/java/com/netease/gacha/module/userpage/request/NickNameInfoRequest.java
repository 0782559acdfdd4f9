/*
 * GET request that looks up information for a proposed nickname, parsed as NickNameInfo.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.module.userpage.model.NickNameInfo;
import com.netease.gacha.network.ApiRequest;

/**
 * 查询昵称信息
 */
public class NickNameInfoRequest extends ApiRequest {
    public NickNameInfoRequest(String newNickName) {
        super(Request.Method.GET);
        // newNickName is sent under the key nickName, and no statistics header is set.
        queryParams.put("nickName", newNickName);
    }

    @Override
    protected String getPath() {
        return "api/v1/nickName/info";
    }

    @Override
    public Class getResultType() {
        return NickNameInfo.class;
    }
}
