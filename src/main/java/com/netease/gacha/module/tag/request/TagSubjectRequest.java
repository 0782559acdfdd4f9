/*
 * GET request for a tag's subject search. It takes the same parameters as TagPostsRequest,
 * including version v3 and the optional postId, but calls a different endpoint and parses into
 * TagPostsResultModel.
 */
package com.netease.gacha.module.tag.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.tag.model.TagPostsResultModel;
import com.netease.gacha.network.ApiRequest;

public class TagSubjectRequest extends ApiRequest {
    public TagSubjectRequest(String tagName, String postId, int postCount, int order) {
        super(Request.Method.GET);
        queryParams.put("tagName", tagName);
        // A null or empty postId is omitted from the query.
        if (!TextUtils.isEmpty(postId)) {
            queryParams.put("postId", postId);
        }
        queryParams.put("postCount", "" + postCount);
        queryParams.put("order", "" + order);
        queryParams.put("version", "v3");
    }

    @Override
    protected String getPath() {
        return "api/v1/tag/searchTagSubject";
    }

    @Override
    public Class getResultType() {
        return TagPostsResultModel.class;
    }
}
