/*
 * GET request to the user extra-info path whose response is parsed as CommonTagsModel; the
 * presenter sends it first when loading preset tags.
 */
package com.netease.gacha.common.util.tagseditor.request;

import com.android.volley.Request;
import com.netease.gacha.common.util.tagseditor.model.CommonTagsModel;
import com.netease.gacha.network.ApiRequest;

public class CommonTagsRequest extends ApiRequest {

    public CommonTagsRequest() {
        super(Request.Method.GET);
    }

    @Override
    protected String getPath() {
        return "api/v1/user/extraInfo";
    }

    @Override
    public Class getResultType() {
        return CommonTagsModel.class;
    }

}
