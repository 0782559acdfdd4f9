/*
 * GET with no parameters that fetches the friend list and parses it as FriendsModel;
 * FriendsListPresenter builds its index from this reply.
 */
package com.netease.gacha.module.publish.request;

import com.android.volley.Request;
import com.netease.gacha.module.publish.model.FriendsModel;
import com.netease.gacha.network.ApiRequest;

public class FriendsListRequest extends ApiRequest {

    public FriendsListRequest(){
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/subject/friendList";
    }

    @Override
    public Class getResultType() {
        return FriendsModel.class;
    }
}
