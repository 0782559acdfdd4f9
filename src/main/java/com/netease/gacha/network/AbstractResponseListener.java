/*
 * Base Volley listener that keeps a ResultCallback and a ResultTypeProvider and turns each
 * transport error into one callback.onError(code, text) call; onResponse does nothing here, so
 * each subclass decides how a successful body reaches the callback.
 */
package com.netease.gacha.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.netease.gacha.common.util.Logger;

public abstract class AbstractResponseListener<T>
    implements com.android.volley.Response.ErrorListener, Response.Listener<T> {

  protected ResultTypeProvider typeProvider;

  protected ResultCallback callback;

  public AbstractResponseListener(ResultCallback callback) {
    this.callback = callback;
  }

  public void setTypeProvider(ResultTypeProvider typeProvider) {
    this.typeProvider = typeProvider;
  }

  @Override public void onResponse(T object) {
  }

  @Override public void onErrorResponse(VolleyError error) {
    // The response is kept in a local before error is replaced, because a VolleyError built from a
    // message carries no networkResponse; a 500 reply with body oops gives the callback 500 and
    // "status code:500,error message:oops".
    NetworkResponse networkResponse = error.networkResponse;
    if (error.networkResponse != null && error.networkResponse.data != null) {
      error = new VolleyError(new String(error.networkResponse.data));
    }
    Logger.logVerbose("onErrorResponse:no error message");
    if (callback != null && error != null) {
      String errorMsg = "no error message";
      if (error.getMessage() != null) {
        errorMsg = error.getMessage();
      }
      // With no network response, as on a timeout, the code falls back to 400 and the text to the
      // error's own message or "no error message".
      int errorCode = 400;
      if (networkResponse != null) {
        errorCode = networkResponse.statusCode;
      }
      StringBuilder sb = new StringBuilder();
      sb.append("status code:").append(errorCode).append(",")
          .append("error message:")
          .append(errorMsg);
      callback.onError(errorCode, sb.toString());
    }
  }
}
