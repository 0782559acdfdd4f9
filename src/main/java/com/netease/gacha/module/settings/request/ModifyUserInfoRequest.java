/*
 * POSTs profile changes to api/v1/user/modifyUserInfo. Only the fields whose argument is non-null
 * go into params, so a caller can send just the intro by passing null for the rest. Province and
 * city codes are sent as decimal strings, while sex is put as an Integer.
 */
package com.netease.gacha.module.settings.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

public class ModifyUserInfoRequest extends ApiRequest {


    public ModifyUserInfoRequest(String avatarID, String nickname, Integer prov, Integer city, Integer sex, String intro) {
        super(Request.Method.POST);
        if (avatarID != null)
            params.put("avatarID", avatarID);
        if (nickname != null)
            params.put("nickname", nickname);
        if (prov != null)
            params.put("prov", prov + "");
        if (city != null)
            params.put("city", city + "");
        if (sex != null)
            params.put("sex", sex);
        if (intro != null)
            params.put("intro",intro);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/modifyUserInfo";
    }

    @Override
    public Class getResultType() {
        return null;
    }


}
