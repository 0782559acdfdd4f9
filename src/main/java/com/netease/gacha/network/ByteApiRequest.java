/*
 * Counterpart of ApiRequest for raw byte replies: a subclass supplies getPath() and
 * getResultType() through ResultTypeProvider and fills the maps, and send() builds the URL, wraps
 * it in a ByteArrayRequest with a ByteArrayListener and queues it. No X-Statistics header is added
 * here, and there is no synchronous or list variant.
 */
package com.netease.gacha.network;

import android.net.Uri;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.config.ServerConfig;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ByteApiRequest implements ResultTypeProvider {

  protected Map<String, String> headers;

  protected Map<String, Object> params;

  protected Map<String, String> queryParams;

  protected String tag;

  private int method = Request.Method.GET;

  private RequestQueue queue;

  public ByteApiRequest(int method) {
    this.method = method;
    queue = AppContext.getRequestQueue();
    headers = new HashMap<>();
    params = new HashMap<>();
    queryParams = new HashMap<>();
  }

  protected abstract String getPath();

  public String getUrl() {
    return ServerConfig.getApiBaseUrl() + getPath();
  }

  public String getTag() {
    return tag;
  }

  public Request<byte[]> send(ResultCallback callback) {
    return enqueue(new ByteArrayListener(callback), null);
  }

  private Request<byte[]> enqueue(ByteArrayListener byteArrayListener,
      ProgressListener progressListener) {
    // The listener gets this object as type provider, though ByteArrayListener hands the bytes on
    // unparsed.
    byteArrayListener.setTypeProvider(this);
    String requestUrl = getUrl();
    requestUrl = buildUrl(requestUrl);
    ByteArrayRequest request =
        new ByteArrayRequest(method, requestUrl, byteArrayListener, byteArrayListener, params,
            headers, progressListener);
    Request addRequest = queue.add(request);
    addRequest.setTag(getTag());
    return addRequest;
  }

  /**
   * Same rule as in ApiRequest: queryParams reach the URL only for GET and DELETE, and only when
   * the map is not empty.
   */
  private String buildUrl(String requestUrl) {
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
