/*
 * Asks the server whether a nickname is acceptable, with a GET request. The nickname goes in the
 * query string, and the reply is parsed into NicknameModel.
 */
package com.netease.gacha.module.firstin.request;

import com.android.volley.Request;
import com.netease.gacha.module.firstin.model.NicknameModel;
import com.netease.gacha.network.ApiRequest;

public class CheckNicknameRequest extends ApiRequest {
    public CheckNicknameRequest(String nickname) {
        super(Request.Method.GET);
        // Passed as a query parameter, not in a body, because the request is a GET.
        queryParams.put("nickname", nickname);
    }

    @Override
    protected String getPath() {
        return "api/v1/login/checkNickname";
    }

    @Override
    public Class getResultType() {
        return NicknameModel.class;
    }
}
