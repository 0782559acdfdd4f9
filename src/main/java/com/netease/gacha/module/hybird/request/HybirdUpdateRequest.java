/*
 * Builds a POST API request that sends the given hybird module list under the "hybirdList"
 * parameter to the update path and declares HybirdModuleModel as the type of its result.
 */
package com.netease.gacha.module.hybird.request;

import com.android.volley.Request;
import com.netease.gacha.module.hybird.model.HybirdModuleModel;
import com.netease.gacha.network.ApiRequest;

import java.util.List;

public class HybirdUpdateRequest extends ApiRequest {

    public HybirdUpdateRequest(List<HybirdModuleModel> hybirdList) {
        super(Request.Method.POST);
        params.put("hybirdList", hybirdList);
    }

    @Override
    protected String getPath() {
        return "api/v1/hybird/update";
    }

    @Override
    public Class getResultType() {
        return HybirdModuleModel.class;
    }

}
