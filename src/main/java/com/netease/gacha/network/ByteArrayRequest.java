/*
 * Volley request that returns the reply body as raw bytes, supplies the given params and headers,
 * and hands the bytes to one success listener; failures go to the error listener passed to
 * BaseRequest.
 */
package com.netease.gacha.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.HashMap;
import java.util.Map;

public class ByteArrayRequest extends BaseRequest<byte[]> {

  private final Response.Listener<byte[]> responseListener;
  private Map requestParams = new HashMap<>();
  private Map requestHeaders;

  private Map<String, Object> bodyParams;
  public Map<String, String> responseHeaders;

  @Override protected void deliverResponse(byte[] object) {
    notifyListener(object);
  }

  public ByteArrayRequest(int method, String url, Response.Listener<byte[]> responListener,
      Response.ErrorListener listener, Map params, Map headers, ProgressListener progressListener) {
    super(method, url, listener, progressListener);
    // The bytes are never written to Volley's cache, even though parseNetworkResponse builds a
    // cache entry.
    setShouldCache(false);
    responseListener = responListener;
    requestParams = params;
    requestHeaders = headers;
    bodyParams = params != null ? params : new HashMap<String, Object>();
  }

  @Override protected Map<String, String> getParams() throws AuthFailureError {
    // Volley encodes these params as the body of POST and PUT requests; a null map falls back to
    // the default.
    return requestParams != null ? requestParams : super.getParams();
  }

  @Override public Map<String, String> getHeaders() throws AuthFailureError {
    return requestHeaders != null ? requestHeaders : super.getHeaders();
  }

  @Override protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
    // Runs on a network thread and keeps the reply headers for later reading.
    responseHeaders = response.headers;
    return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
  }

  protected void notifyListener(byte[] object) {
    responseListener.onResponse(object);
  }
}
