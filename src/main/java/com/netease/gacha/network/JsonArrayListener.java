/*
 * JSON listener for replies whose result field is an array: on body code 200 it turns result into
 * a List of the provider's result type, and any other code goes to onError(code, msg) without the
 * 401, 404 and 412 cases of JsonResponseListener.
 */
package com.netease.gacha.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.common.util.Logger;

public class JsonArrayListener extends JsonResponseListener {

  public JsonArrayListener(ResultCallback callback) {
    super(callback);
  }

  @Override public void onResponse(Object object) {
    handleResponse((String) object);
  }

  @Override public void handleResponse(String response) {
    Logger.logError("onResponse: " + (typeProvider == null || typeProvider.getResultType() == null
        ? null : typeProvider.getResultType().getName()));
    Logger.logError(response);
    if (callback != null) {
      try {
        JSONObject jsonObject = JSONObject.parseObject(response);
        int code = jsonObject.getIntValue("code");
        if (code == 200) {
          if (typeProvider.getResultType() == null) {
            callback.onSuccess(null);
          } else {
            // A body with code 200 and result [{..},{..}] yields a two-element List; a missing
            // result array throws, and the catch reports it as code 400.
            JSONArray jsonArray = jsonObject.getJSONArray("result");
            callback.onSuccess(
                JSON.parseArray(jsonArray.toJSONString(), typeProvider.getResultType()));
          }
        } else {
          String msg = jsonObject.getString("msg");
          callback.onError(code, msg);
        }
      } catch (Exception e) {
        Logger.logVerbose("onErrorResponse: " + e.toString());
        e.printStackTrace();
        callback.onError(400, e.getMessage());
      }
    }
  }
}
