/*
 * Builds the JSON string of a JsonModel carrying the current network type from NetworkUtil,
 * serialized with fastjson. toJsonWithPageFrom also sets the page-from field; toJson leaves it
 * unset.
 */
package com.netease.gacha.common.util;

import com.alibaba.fastjson.JSON;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.model.JsonModel;

public class JsonModelUtils {
    public static String toJsonWithPageFrom(String pageFrom){
        JsonModel jsonModel = new JsonModel();
        jsonModel.setPageFrom(pageFrom);
        jsonModel.setDeviceNetwork(NetworkUtil.getNetworkType(AppContext.getContext()));
        return JSON.toJSONString(jsonModel);
    }

    public static String toJson(){
        JsonModel jsonModel = new JsonModel();
        jsonModel.setDeviceNetwork(NetworkUtil.getNetworkType(AppContext.getContext()));
        return JSON.toJSONString(jsonModel);
    }
}
