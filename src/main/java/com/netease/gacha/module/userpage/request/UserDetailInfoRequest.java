/*
 * GET request for the detailed profile of userID, parsed as ModifyUserInfoModel.
 */
package com.netease.gacha.module.userpage.request;

import com.android.volley.Request;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.network.ApiRequest;

/**
 * 获取对应用户的详细资料
 */
public class UserDetailInfoRequest extends ApiRequest {

    public UserDetailInfoRequest(String userID) {
        super(Request.Method.GET);
        // The key is userID, while other requests here use uid.
        queryParams.put("userID", userID);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/user/detailInfo";
    }

    @Override
    public Class getResultType() {
        return ModifyUserInfoModel.class;
    }
}
