/*
 * Volley listener for the API's JSON envelope: the body is read as an object with code, msg and
 * result, and the code field, not the HTTP status, picks the path. Code 200 hands the deserialised
 * result to the callback, 401 signs the user out, 404 and 412 add toasts before reporting, and
 * other codes are reported as errors. Transport failures, which Volley routes to onErrorResponse,
 * are reported with the HTTP status.
 */
package com.netease.gacha.network;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.module.login.presenter.LoginHelper;

public class JsonResponseListener implements Response.ErrorListener, Response.Listener {

  protected ResultTypeProvider typeProvider;

  protected ResultCallback callback;

  public JsonResponseListener(ResultCallback callback) {
    this.callback = callback;
  }

  public void setTypeProvider(ResultTypeProvider typeProvider) {
    this.typeProvider = typeProvider;
  }

  @Override public void onResponse(Object object) {
    handleResponse((String) object);
  }

  /**
   * typeProvider must be set before a reply arrives, as ApiRequest does in enqueue; a body that is
   * not a JSON object ends in the catch, and a missing code field reads as 0 and falls to the
   * final else.
   */
  public void handleResponse(String response) {
    Logger.logError(response);
    if (callback != null) {
      try {
        JSONObject jsonObject = JSONObject.parseObject(response);
        int code = jsonObject.getIntValue("code");
        if (code == 200) {
          if (typeProvider.getResultType() == null) {
            callback.onSuccess(null);
          } else {
            Logger.logError("onResponse: " + typeProvider.getResultType().getName());
            Object result = jsonObject.getObject("result", typeProvider.getResultType());
            callback.onSuccess(result);
          }
        } else if (code == 401) {
          ToastUtil.showToast(R.string.require_relogin);
          LoginHelper.logout(AppContext.getContext(), true);
        } else if (code == 404) {
          // The 404 toast shows only when result is absent or null; the error is reported either
          // way.
          Object result = jsonObject.getObject("result", typeProvider.getResultType());
          if (result == null) {
            ToastUtil.showToast(R.string.http_error_404);
          }
          String msg = jsonObject.getString("msg");
          callback.onError(code, msg);
        } else if (code == 412) {
          // 412 reports first, then shows msg as an error toast.
          String msg = jsonObject.getString("msg");
          callback.onError(code, msg);
          ToastUtil.showErrorToast(msg);
        } else {
          String msg = jsonObject.getString("msg");
          callback.onError(code, msg);
        }
      } catch (Exception e) {
        e.printStackTrace();
        // Parse and conversion failures are reported as code 400 with the exception text.
        callback.onError(400, e.toString());
      }
    }
  }

  /**
   * Final, so subclasses share this handling; it matches AbstractResponseListener, including the
   * 400 fallback when there is no network response.
   */
  @Override public final void onErrorResponse(VolleyError error) {
    NetworkResponse response = error.networkResponse;
    if (error.networkResponse != null && error.networkResponse.data != null) {
      error = new VolleyError(new String(error.networkResponse.data));
    }
    Logger.logVerbose("onErrorResponse:no error message");
    if (callback != null && error != null) {
      String errorMsg = "no error message";
      if (error.getMessage() != null) {
        errorMsg = error.getMessage();
      }
      int errorCode = 400;
      if (response != null) {
        errorCode = response.statusCode;
      }
      StringBuilder sb = new StringBuilder();
      sb.append("status code:").append(errorCode).append(",")
          .append("error message:")
          .append(errorMsg);
      callback.onError(errorCode, sb.toString());
    }
  }
}
