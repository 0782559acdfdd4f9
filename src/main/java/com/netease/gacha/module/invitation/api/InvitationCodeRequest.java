/*
 * Builds a GET request to api/v1/login/inviteCode with the code as the inviteCode query parameter.
 * The response is parsed into an InvitationCodesModel.
 */
package com.netease.gacha.module.invitation.api;

import com.android.volley.Request;
import com.netease.gacha.module.invitation.model.InvitationCodesModel;
import com.netease.gacha.network.ApiRequest;

public class InvitationCodeRequest extends ApiRequest {

    public InvitationCodeRequest(String invitationCode) {
        super(Request.Method.GET);
        queryParams.put("inviteCode", invitationCode);
    }

    @Override
    public Class getResultType() {
        return InvitationCodesModel.class;
    }

    @Override
    protected String getPath() {
        return "api/v1/login/inviteCode";
    }
}
