/*
 * A subclass supplies the path and the result type and passes its file and text maps to the
 * constructor. send or sendList then builds a MultipartRequest from those maps, queues it and
 * returns it. The maps are kept by reference and read only when a request is built, so changes
 * made before sending are included. Each send builds and queues a new request.
 */
package com.netease.gacha.network.http.request.multipart;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.network.JsonResponseListener;
import com.netease.gacha.network.ProgressListener;
import com.netease.gacha.network.ResultCallback;
import com.netease.gacha.network.ResultTypeProvider;
import com.netease.gacha.network.BaseRequest;
import com.netease.gacha.network.request.MultipartRequest;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Base for API calls. Subclasses supply the path, and as the ResultTypeProvider they also give the
 * type the JSON listener parses into.
 */
public abstract class MultipartApiRequest implements ResultTypeProvider{

    private int requestMethod = Request.Method.PUT;

    protected RequestQueue requestQueue;

    /**
     * Used as the MIME type for every file part. It stays null unless a subclass sets it.
     */
    protected String mimeType = null;
    /**
     * Concatenated straight onto the API base URL, with no separator added.
     */
    protected abstract String getPath();

    protected Map<String, String> textParams;
    protected Map<String, File> fileParams;
    protected Map<String, String> extraParams;
    public MultipartApiRequest(int requestMethod, Map<String, File> fileParams, Map<String, String> textParams) {
        // The queue is taken from the application once, when the request is constructed.
        this.requestQueue = AppContext.getRequestQueue();
        this.requestMethod = requestMethod;
        this.fileParams = fileParams;
        this.textParams = textParams;
        this.extraParams = new HashMap<>();
    }

    public String getUrl() {
        return ServerConfig.getApiBaseUrl() + this.getPath();
    }

    /**
     *  CanCache
     */
    public Request<String> sendList(ResultCallback callback) {
        // Same build as send, but with Volley's response cache enabled.
        return buildRequest(callback, true, null);
    }
    /**
     *  NoCache
     */
    public Request<String> send(ResultCallback callback) {
        return buildRequest(callback, false, null);
    }
    /**
     *  NoCache
     */
    public Request<String> send(ResultCallback callback, ProgressListener progressListener) {
        return buildRequest(callback, false, progressListener);
    }

    /**
     * Every call is built as a multipart request, even when there are no files. Null file or text
     * maps are skipped. The request is queued before it is returned.
     */
    private BaseRequest buildRequest(ResultCallback callback, boolean shouldCache, ProgressListener progressListener) {
        // One listener serves as both the success and the error listener and reports to callback.
        // setTypeProvider lets it ask this request for the result type.
        JsonResponseListener listener = new JsonResponseListener(callback);
        listener.setTypeProvider(this);
        BaseRequest baseRequest;
        String url = this.getUrl();
        MultipartRequest request = null;
        // Without a progress listener the three-argument constructor is used, which passes null
        // on, so both branches build the same POST.
        if (progressListener != null) {
            request = new MultipartRequest(url, listener, listener, progressListener);
        } else {
            request = new MultipartRequest(url, listener, listener);
        }
        request.setCacheEnabled(shouldCache);
        if (fileParams != null) {
            for (String k : fileParams.keySet()) {
                // The field name is also used as the part's file name.
                request.addFileParam(k, fileParams.get(k), k, mimeType);
            }
        }
        if (textParams != null) {
            for (String k : textParams.keySet()) {
                request.addTextParam(k, textParams.get(k));
            }
        }
        baseRequest = request;
        // Queued here, so the caller must not add the returned request to a queue again.
        requestQueue.add(baseRequest);
        return baseRequest;
    }
}
