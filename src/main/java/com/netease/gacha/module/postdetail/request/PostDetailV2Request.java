/*
 * Sends a GET to api/v1/post/V2 for one post, parsed into CirclePostModel.
 */
package com.netease.gacha.module.postdetail.request;

import com.android.volley.Request;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.network.ApiRequest;

public class PostDetailV2Request extends ApiRequest {
    public PostDetailV2Request(String postID){
        super(Request.Method.GET);
        queryParams.put("postID",postID);
    }

    public PostDetailV2Request(String postID, String pageFrom){
        // Delegates to the one-argument constructor so postID is always set, then adds the
        // originating page to the statistics header.
        this(postID);
        setStatisticsHeader(pageFrom);
    }

    @Override
    protected String getPath() {
        return "api/v1/post/V2";
    }

    @Override
    public Class getResultType() {
        return CirclePostModel.class;
    }
}
