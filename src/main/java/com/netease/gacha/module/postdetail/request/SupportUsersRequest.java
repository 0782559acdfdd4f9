/*
 * Sends a GET to api/v1/post/supportUsers for a post, paged by offset and limit, and parses the
 * reply into SupportUserModel.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.module.postdetail.model.SupportUserModel;
import com.netease.gacha.network.ApiRequest;

public class SupportUsersRequest extends ApiRequest {
    public SupportUsersRequest(String postId, String uid, int offset, int limit){
        super(Request.Method.GET);
        queryParams.put("postId",postId);
        queryParams.put("uid",uid);
        // The numbers become strings by concatenation; offset 20 with limit 10 sends "20" and
        // "10".
        queryParams.put("offset",""+offset);
        queryParams.put("limit",""+limit);
    }

    @Override
    protected String getPath() {
        return "api/v1/post/supportUsers";
    }

    @Override
    public Class getResultType() {
        return SupportUserModel.class;
    }
}
