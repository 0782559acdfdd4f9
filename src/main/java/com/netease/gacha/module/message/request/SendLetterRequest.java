/*
 * POST request with the recipient and the text as body parameters. LetterChatPresenter only needs
 * success or failure from it, so no result type is set.
 */
package com.netease.gacha.module.message.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;

/**
 * Sends a private letter to another user.
 */
public class SendLetterRequest extends ApiRequest {
    public SendLetterRequest(String to, String content) {
        super(Request.Method.POST);
        params.put("to", to);
        params.put("content", content);
    }

    @Override
    protected String getPath() {
        return "api/v1/message/send";
    }

    @Override
    public Class getResultType() {
        return null;
    }
}
