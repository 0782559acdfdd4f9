/*
 * Turns a raw JSON reply into callback calls. A status of 200 gives onSuccess with either null or
 * the whole reply parsed into the request's result type. Any other status gives onError with that
 * status and the desc field. A body that fails to parse is reported as onError with 400 and the
 * exception text. Without a callback, the reply is only logged.
 */
package com.netease.gacha.module.login.request;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.network.JsonResponseListener;
import com.netease.gacha.network.ResultCallback;

public class LoginResponseListener extends JsonResponseListener {


    public LoginResponseListener(ResultCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(Object response) {
        handleResponse((String) response);
    }

    @Override
    public void handleResponse(String response)
    {
        Logger.logError(response);
        if(callback != null)
        {
            try
            {
                JSONObject root = JSONObject.parseObject(response);
                // getIntValue yields 0 when status is absent. A body such as {"desc":"x"}
                // therefore goes to onError(0, "x").
                int status = root.getIntValue("status");
                if(status == 200)//success
                {
                    if(typeProvider.getResultType() == null)
                    {
                        callback.onSuccess(null);
                    }
                    else
                    {
                        Logger.logError("onResponse: " + typeProvider.getResultType().getName());
                        // The whole body is mapped onto the result type, not a nested data field,
                        // so that type must mirror the top-level JSON.
                        Object object = JSON.parseObject(response, typeProvider.getResultType());
                        callback.onSuccess(object);
                    }
                }
                else
                {
                    String desc = root.getString("desc");
                    callback.onError(status, desc);
                }

            } catch (Exception e) {
                e.printStackTrace();
                // 400 here is a local code for parse or mapping failures, not a server status.
                callback.onError(400, e.toString());
            }
        }
    }
}
