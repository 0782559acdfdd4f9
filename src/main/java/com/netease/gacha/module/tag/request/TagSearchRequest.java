/*
 * GET request on the same post-list path as TagPostsRequest, with the same optional postId
 * handling. It sends no version parameter and parses into TagSearchResultModel instead.
 */
package com.netease.gacha.module.tag.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.tag.model.TagSearchResultModel;
import com.netease.gacha.network.ApiRequest;

public class TagSearchRequest extends ApiRequest {
    public TagSearchRequest(String tagName, String postId, int postCount, int order) {
        super(Request.Method.GET);
        queryParams.put("tagName", tagName);
        // A null or empty postId is left out of the query rather than sent blank.
        if (!TextUtils.isEmpty(postId)) {
            queryParams.put("postId", postId);
        }
        queryParams.put("postCount", "" + postCount);
        queryParams.put("order", "" + order);
    }

    @Override
    protected String getPath() {
        return "api/v1/tag/postListofTag";
    }

    @Override
    public Class getResultType() {
        return TagSearchResultModel.class;
    }
}
