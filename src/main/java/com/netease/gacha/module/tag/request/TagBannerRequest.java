/*
 * GET request for a tag's banner data, keyed only by the tag name and parsed into
 * TagResultHeadModel.
 */
package com.netease.gacha.module.tag.request;

import com.android.volley.Request;
import com.netease.gacha.module.tag.model.TagResultHeadModel;
import com.netease.gacha.network.ApiRequest;

public class TagBannerRequest extends ApiRequest {
    public TagBannerRequest(String tagName) {
        super(Request.Method.GET);
        queryParams.put("tagName", tagName);
    }

    @Override
    protected String getPath() {
        return "api/v1/tag/searchTagBanner";
    }

    @Override
    public Class getResultType() {
        return TagResultHeadModel.class;
    }
}
