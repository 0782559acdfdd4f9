/*
 * Submits the first-launch profile as a POST with avatar id, nickname, province code, city code
 * and sex. The reply is parsed into ModifyUserInfoModel.
 */
package com.netease.gacha.module.firstin.request;

import com.android.volley.Request;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.network.ApiRequest;

public class ModifyUserInfoRequest extends ApiRequest {
    public ModifyUserInfoRequest(String avatarId, String nickname, String province, String city,
            int sex) {
        super(Request.Method.POST);
        params.put("avatarID", avatarId);
        params.put("nickname", nickname);
        // Province and city are the code strings built in the profile form and are null when no
        // location was resolved. They are added as given, like the other values.
        params.put("prov", province);
        params.put("city", city);
        params.put("sex", sex);
        initStatisticsHeader();
    }

    @Override
    protected String getPath() {
        return "api/v1/login/modifyUserInfo";
    }

    @Override
    public Class getResultType() {
        return ModifyUserInfoModel.class;
    }
}
