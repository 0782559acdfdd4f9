/*
 * GET request for a tag's post list, parsed into TagPostsResultModel. Paging is controlled by an
 * optional post id and a post count, and order is sent as a number.
 */
package com.netease.gacha.module.tag.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.tag.model.TagPostsResultModel;
import com.netease.gacha.network.ApiRequest;

public class TagPostsRequest extends ApiRequest {
    public TagPostsRequest(String tagName, String postId, int postCount, int order) {
        super(Request.Method.GET);
        queryParams.put("tagName", tagName);
        // TextUtils.isEmpty is true for both null and "", so either leaves postId out of the query
        // entirely.
        if (!TextUtils.isEmpty(postId)) {
            queryParams.put("postId", postId);
        }
        queryParams.put("postCount", "" + postCount);
        queryParams.put("order", "" + order);
        // Sent every time. TagSearchRequest calls the same path without this parameter.
        queryParams.put("version", "v3");
    }

    @Override
    protected String getPath() {
        return "api/v1/tag/postListofTag";
    }

    @Override
    public Class getResultType() {
        return TagPostsResultModel.class;
    }
}
