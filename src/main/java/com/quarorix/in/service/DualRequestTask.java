/*
 * Runs one or two POST requests in sequence off the main thread and reports the outcome through
 * optional callbacks on the main thread. The second request runs only when the first response's
 * meta.status is 200 and a second url or params was given. The last parsed response is kept in
 * result and handed to every callback. Success means each request that ran returned status 200
 * without an exception.
 */
package com.quarorix.in.service;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.quarorix.in.util.ActivityUtils;

import java.util.Map;

public class DualRequestTask extends AsyncTask {

    private Context context;
    private String firstUrl;
    private Map<String, String> firstParams;

    private String secondUrl;
    private Map<String, String> secondParams;

    private ResultCallback successCallback;
    private ResultCallback failureCallback;
    private ResultCallback completeCallback;

    /**
     * Null when the first status is not 200 or any parse fails, so failure and complete callbacks
     * can receive null. It holds the second response even when that response's status is not 200.
     */
    private org.json.JSONObject result;

    @Override
    protected Object doInBackground(Object[] params) {

        return runRequests(params);
    }

    @Override
    protected void onCancelled(Object o) {
        // On cancellation only the complete callback fires, never success or failure.
        deliverCancel((Boolean) o);
    }

    @Override
    protected void onPostExecute(Object o) {
        deliverResult((Boolean) o);
    }

    public DualRequestTask(Context context, String firstUrl, Map<String, String> firstParams,
                           String secondUrl, Map<String, String> secondParams,
                           ResultCallback successCallback, ResultCallback failureCallback, ResultCallback completeCallback) {
        this.context = context;
        this.firstUrl = firstUrl;
        this.firstParams = firstParams;
        this.secondUrl = secondUrl;
        this.secondParams = secondParams;

        this.successCallback = successCallback;
        this.failureCallback = failureCallback;
        this.completeCallback = completeCallback;
    }

    protected Boolean runRequests(Object[] params) {
        boolean success = true;

        String response = ActivityUtils.postDataToServerRefreshToken(context, this.firstUrl, this.firstParams);
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(response);
            // A null or non-JSON response, or one without meta.status, throws and is counted as a
            // failure in the catch below.
            if (jsonObject.getJSONObject("meta").getInt("status") != 200) {
                success = false;
            } else {
                // The second request is skipped only when both url and params are null; either one
                // alone triggers it.
                if (this.secondUrl == null && this.secondParams == null) {
                    this.result = jsonObject;
                } else {
                    response = ActivityUtils.postDataToServerRefreshToken(context, this.secondUrl, this.secondParams);
                    this.result = new org.json.JSONObject(response);
                    if (this.result.getJSONObject("meta").getInt("status") != 200) {
                        success = false;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("TwoActionTask", "error: " + e);
            success = false;
        }

        return success;
    }

    protected void deliverResult(Boolean result) {
        if (result && successCallback != null) {
            successCallback.onResult(this.result);
        } else if (failureCallback != null) {
            failureCallback.onResult(this.result);
        }
        // completeCallback fires after the success or failure handling, whichever ran.
        if (completeCallback != null) {
            completeCallback.onResult(this.result);
        }

        super.onPostExecute(result);
    }

    protected void deliverCancel(Boolean result) {
        if (completeCallback != null) {
            completeCallback.onResult(this.result);
        }

        super.onCancelled(result);
    }

    public interface ResultCallback {
        void onResult(org.json.JSONObject result);
    }
}
