/*
 * Base for JSON API calls: a subclass supplies getPath() and getResultType() and fills headers,
 * params and queryParams, and a send method then builds the URL, wraps everything in a
 * FastJsonRequest and adds it to the app-wide Volley queue. The listener gets this object as its
 * type provider, so the reply's result field is deserialised to getResultType(). executeSync sends
 * the same request through a RequestFuture and blocks for the answer instead of using a callback.
 */
package com.netease.gacha.network;

import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.RequestFuture;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.DeviceIdUtil;
import com.netease.gacha.common.util.JsonModelUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.module.login.request.LoginResponseListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ApiRequest implements ResultTypeProvider {

  protected Map<String, String> headers;

  protected Map<String, Object> params;

  /**
   * Appended to the URL only for GET and DELETE; other methods send only params.
   */
  protected Map<String, String> queryParams;

  /**
   * Null unless a subclass sets it; it is put on the queued request, and Volley can cancel
   * requests by tag.
   */
  protected String tag;

  private int method = Request.Method.GET;

  private RequestQueue queue;

  public ApiRequest(int method) {
    this.method = method;
    queue = AppContext.getRequestQueue();
    // The maps must exist before initStatisticsHeader runs, because it writes into headers; every
    // request therefore starts with a default X-Statistics header.
    headers = new HashMap<>();
    params = new HashMap<>();
    queryParams = new HashMap<>();
    initStatisticsHeader();
  }

  protected abstract String getPath();

  @Override public abstract Class getResultType();

  public String getUrl() {
    return ServerConfig.getApiBaseUrl() + getPath();
  }

  public String getTag() {
    return tag;
  }

  /**
   * set the page from header for statistics
   */
  public void setStatisticsHeader(String pageFrom) {
    // Replaces the default X-Statistics value, since both use the same key.
    headers.put("X-Statistics", JsonModelUtils.toJsonWithPageFrom(pageFrom));
  }

  /**
   * init the statistics header
   */
  public void initStatisticsHeader() {
    headers.put("X-Statistics", JsonModelUtils.toJson());
  }

  /**
   * get the security info and add to headers
   */
  public void putSecurityHeader(){
    headers.put("secruityinfo", DeviceIdUtil.getDeviceUniqueId(AppContext.getContext()));
  };

  public Request<String> send(ResultCallback callback) {
    return enqueue(new JsonResponseListener(callback), null);
  }

  public Request<String> send(ResultCallback callback, ProgressListener listener) {
    return enqueue(new JsonResponseListener(callback), listener);
  }

  public Request<String> sendList(ResultCallback callback) {
    return enqueue(new JsonArrayListener(callback), null);
  }

  /**
   * execute, request, sendRequest and sendCacheable are aliases of send(callback) with no progress
   * listener; sendCacheable adds no caching of its own.
   */
  public Request<String> execute(ResultCallback callback) {
    return send(callback);
  }

  public Request<String> request(ResultCallback callback) {
    return send(callback);
  }

  public Request<String> sendRequest(ResultCallback callback) {
    return send(callback);
  }

  public Request<String> sendCacheable(ResultCallback callback) {
    return send(callback);
  }

  /**
   * Unlike the other aliases this goes through sendList, so result is parsed as a list.
   */
  public Request<String> executeWithLoading(ResultCallback callback) {
    return sendList(callback);
  }

  /**
   * Also takes JsonArrayListener, which extends JsonResponseListener. The listener is passed as
   * both success and error listener, and the tag is set on the request the queue returns.
   */
  private Request<String> enqueue(JsonResponseListener listener, ProgressListener progressListener) {
    listener.setTypeProvider(this);
    String requestUrl = getUrl();
    requestUrl = buildUrl(requestUrl);
    Logger.logNotice("getSongUrl:" + requestUrl);
    FastJsonRequest request = new FastJsonRequest(method, requestUrl, listener, listener,
        params, headers, progressListener);
    Request addRequest = queue.add(request);
    addRequest.setTag(getTag());
    return addRequest;
  }

  public Request<String> sendLogin(ResultCallback callback) {
    return enqueue(new LoginResponseListener(callback), null);
  }

  /**
   * Same steps as the other enqueue, as a separate overload for LoginResponseListener.
   */
  private Request<String> enqueue(LoginResponseListener listener,
      ProgressListener progressListener) {
    listener.setTypeProvider(this);
    String requestUrl = getUrl();
    requestUrl = buildUrl(requestUrl);
    Logger.logNotice("getSongUrl:" + requestUrl);
    FastJsonRequest request =
        new FastJsonRequest(method, requestUrl, listener, listener, params, headers,
            progressListener);
    Request addRequest = queue.add(request);
    addRequest.setTag(getTag());
    return addRequest;
  }

  /**
   * execute the rest api synchronous, must call in child thread
   *
   * @return the JavaBean
   */
  public Object executeSync() {
    // The future is both listener and error listener, so get() blocks until Volley delivers
    // either; an error surfaces as an exception and ends in the catch.
    RequestFuture<String> future = RequestFuture.newFuture();
    String requestUrl = getUrl();
    requestUrl = buildUrl(requestUrl);
    FastJsonRequest request = new FastJsonRequest(method, requestUrl, future, future, params, headers);
    queue.add(request);
    try {
      String response = future.get();
      JSONObject jsonObject = JSONObject.parseObject(response);
      int code = jsonObject.getIntValue("code");
      // Only body code 200 yields a value; other codes are logged and null is returned, so null
      // can mean no result type, a server error or a failure.
      if (code == 200) {
        if (getResultType() == null) {
          return null;
        } else {
          return jsonObject.getObject("result", getResultType());
        }
      } else {
        String msg = jsonObject.getString("msg");
        Logger.logVerbose("onErrorResponse: " + msg);
      }
    } catch (Exception e) {
      e.printStackTrace();
       return null;
    }
    return null;
  }

  private String buildUrl(String requestUrl) {
    // A GET for path /user with queryParams {id=5} becomes /user?id=5; the builder encodes values
    // and keeps any query already on the URL, and HashMap order decides parameter order.
    if (method == Request.Method.GET || method == Request.Method.DELETE) {
      Uri uri = Uri.parse(requestUrl);
      if (!queryParams.isEmpty()) {
        Iterator<String> iterator = queryParams.keySet().iterator();
        Uri.Builder builder = uri.buildUpon();
        while (iterator.hasNext()) {
          String key = iterator.next();
          builder.appendQueryParameter(key, queryParams.get(key));
        }
        requestUrl = builder.toString();
      }
    }
    return requestUrl;
  }
}
