/*
 * GET to the discovery search that asks only for circles matching the typed keyword. Circles start
 * at offset 0 with a count of 2147483647, the largest Java int, while users are sent offset -1 and
 * count 0. The reply is parsed as CircleSearchModel.
 */
package com.netease.gacha.module.publish.request;

import com.android.volley.Request;
import com.netease.gacha.module.publish.model.CircleSearchModel;
import com.netease.gacha.network.ApiRequest;

public class CircleSearchRequest extends ApiRequest {

    //参数keyword，
    public CircleSearchRequest(String inputStr){
        super(Request.Method.GET);
        queryParams.put("keyword",inputStr);
        queryParams.put("circlesOffset","0");
        queryParams.put("circlesCount","2147483647");
        queryParams.put("usersOffset","-1");
        queryParams.put("usersCount","0");
    }

    @Override
    protected String getPath() {
        return "api/v1/user/discoverySearch";
    }

    @Override
    public Class getResultType() {
        return CircleSearchModel.class;
    }
}
