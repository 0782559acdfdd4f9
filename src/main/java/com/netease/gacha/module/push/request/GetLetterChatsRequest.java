/*
 * Requests full letter records for a list of message ids by POSTing them as the ids parameter to
 * api/v1/message/get; each result is parsed as a LetterChatModel.
 */
package com.netease.gacha.module.push.request;

import com.android.volley.Request;
import com.netease.gacha.network.ApiRequest;
import com.netease.gacha.module.message.model.LetterChatModel;

import java.util.List;

public class GetLetterChatsRequest extends ApiRequest {
    public GetLetterChatsRequest(List<String> messageIds) {
        super(Request.Method.POST);
        this.params.put("ids", messageIds);
    }

    @Override
    protected String getPath() {
        return "api/v1/message/get";
    }

    @Override
    public Class getResultType() {
        return LetterChatModel.class;
    }
}
