/*
 * Uploads an image file to NOS object storage in chunks and returns the URL the server reports for
 * it, blocking the calling thread until the library signals completion. Building an instance sets
 * the accelerator's global configuration, with smaller chunks on Wi-Fi. upload requests a new
 * token, bucket and object name from the API when any of them is missing, then describes the
 * object and starts an HTTP chunked put. It waits on a monitor that the completion callbacks
 * notify and then parses the callback message. A 403 result repeats the upload with freshly
 * requested credentials.
 */
package com.quarorix.in.service;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.network.ApiConfig;
import com.quarorix.in.network.NetUtils;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.ImageUtils;
import com.netease.cloud.nos.android.core.AcceleratorConf;
import com.netease.cloud.nos.android.core.CallRet;
import com.netease.cloud.nos.android.core.Callback;
import com.netease.cloud.nos.android.core.UploadTaskExecutor;
import com.netease.cloud.nos.android.core.WanAccelerator;
import com.netease.cloud.nos.android.core.WanNOSObject;
import com.netease.cloud.nos.android.exception.InvalidChunkSizeException;
import com.netease.cloud.nos.android.exception.InvalidParameterException;
import com.netease.cloud.nos.android.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * NOS 分块上传
 *
 */
public class NosUploader {
    private WanNOSObject nosObject;
    /**
     * Set by the put call and nulled by each terminal callback. upload treats null as the sign
     * that the transfer ended before it began waiting.
     */
    private UploadTaskExecutor executor;
    /**
     * Monitor that pairs the waiting upload thread with the completion callbacks.
     */
    private Object lock = new Object();

    /**
     * Returns a new uploader on each call, so each call also reapplies the global accelerator
     * configuration.
     */
    public static NosUploader getInstance() {
        return new NosUploader();
    }

    private NosUploader() {
        AcceleratorConf conf = new AcceleratorConf();
        try {
            if (NetUtils.isWifi(QuarorixInApp.getInstance().getApplication())) {
                // The chunk size is 8 * 1024 = 8192 bytes on Wi-Fi and 32 * 1024 = 32768 bytes
                // otherwise. An InvalidChunkSizeException is ignored, leaving conf's chunk size
                // unchanged.
                conf.setChunkSize(8 * 1024);
            } else {
                conf.setChunkSize(32 * 1024);
            }
        } catch (InvalidChunkSizeException e) {
        }
        // Both timeouts are 30 * 1000 = 30000 ms. The refresh interval is 7200 * 1000 = 7200000 ms
        // and the monitor interval is 120 * 1000 = 120000 ms.
        conf.setChunkRetryCount(2);
        conf.setConnectionTimeout(30 * 1000);
        conf.setSoTimeout(30 * 1000);
        conf.setRefreshInterval(7200 * 1000L);
        conf.setMonitorInterval(120 * 1000L);
        // setConf is static, so these settings apply to later WanAccelerator uploads in the
        // process.
        WanAccelerator.setConf(conf);
    }

    /**
     * It blocks on the monitor until a completion callback fires, so it must not run on the main
     * thread. It returns null when the upload or the server's status check fails; JSON errors from
     * the token response or the callback message propagate to the caller.
     */
    public String upload(final File file, String token, String nosBucketName, String nosObjectName, final Callback callback, boolean
            refreshToken) throws InvalidParameterException, JSONException {
        String url = null;
        // If any one of the three credentials is empty, all three are requested anew. Fields
        // absent from the response keep the caller's values, and a failed or empty response leaves
        // all three unchanged.
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(nosBucketName) || TextUtils.isEmpty(nosObjectName)) {
            Map<String, String> params = new HashMap<String, String>();
            // refreshToken only picks the requested file extension: png when true, jpg otherwise.
            // The 403 retry passes false.
            params.put("fileExt", refreshToken ? "png" : "jpg");
            params.put("logic", "1");
            String uploadTokenRet = ActivityUtils.postDataToServer(QuarorixInApp.getInstance()
                    .getApplication(), ApiConfig.HOST, "img/upload/genToken.api?product=quarorix-api", params);
            if (!TextUtils.isEmpty(uploadTokenRet)) {
                org.json.JSONObject retJson = new org.json.JSONObject(uploadTokenRet);
                if (retJson.getJSONObject("meta").getInt("status") == 200) {
                    org.json.JSONObject uploadToken = retJson.getJSONObject("response");
                    if (uploadToken.has("uploadToken")) {
                        token = uploadToken.getString("uploadToken");
                    }
                    if (uploadToken.has("bucketName")) {
                        nosBucketName = uploadToken.getString("bucketName");
                    }
                    if (uploadToken.has("objectName")) {
                        nosObjectName = uploadToken.getString("objectName");
                    }
                }
            }
        }

        nosObject = new WanNOSObject();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image bounds, without allocating pixel memory.
        options.inJustDecodeBounds = true;
        options.inInputShareable = true;
        options.inPurgeable = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        int bitmapWidth = options.outWidth;
        int bitmapHeight = options.outHeight;
        int orientation = ImageUtils.getRotation(file);
        // An odd multiple of 90 degrees swaps width and height. For 90, 90/90 = 1, which is odd,
        // so they swap; for 180 the result is 2, so no swap; for 270 it is 3, so they swap.
        if ((orientation / 90) % 2 == 1) {
            //宽度高度要相反
            bitmapWidth = options.outHeight;
            bitmapHeight = options.outWidth;
        }
        Log.d("NosUpload", "nosBucketName:" + nosBucketName +
                ",nosObjectName:" + nosObjectName);
        nosObject.setNosBucketName(nosBucketName);
        nosObject.setUploadToken(token);
        nosObject.setNosObjectName(nosObjectName);
        // The content type is always image/jpeg, even when a png extension was requested.
        nosObject.setContentType("image/jpeg");

        final Context context = QuarorixInApp.getInstance().getApplication();
        executor = WanAccelerator.putFileByHttp(context, file, file.getAbsolutePath(),
                null, nosObject, new Callback() {
                    @Override
                    public void onUploadContextCreate(Object key, String oldUploadContext, String
                            newUploadContext) {
                        Log.d("NosUpload", "context create: " + key + ",oldUploadContext:" +
                                oldUploadContext + ", newUploadContext: " + newUploadContext);
                        Util.setData(context, key.toString(), newUploadContext);
                        if (callback != null) {
                            callback.onUploadContextCreate(key, oldUploadContext,
                                    newUploadContext);
                        }
                    }

                    @Override
                    public void onProcess(Object key, long current, long total) {
                        if (callback != null) {
                            callback.onProcess(key, current, total);
                        }
                    }

                    @Override
                    public void onSuccess(CallRet ret) {
                        Log.d("NosUpload", "on success: " + ret.getHttpCode() + ", msg:" + ret
                                .getResponse() + ", context:" + ret.getUploadContext() + ", param:" +
                                ret.getFileParam() + ", callbackMsg: " + ret.getCallbackRetMsg());
                        // Clearing executor before notifying, under the lock, lets upload skip the
                        // wait when completion happens before it reaches the synchronized block.
                        executor = null;
                        synchronized (lock) {
                            lock.notify();
                        }
                        if (callback != null) {
                            callback.onSuccess(ret);
                        }
                    }

                    @Override
                    public void onFailure(CallRet ret) {
                        int code = ret.getHttpCode();
                        Log.d("NosUpload", "onFailure code: " + code + ", msg:" + ret.getResponse
                                ());
                        // Except for codes 403, 799 and 520, the value stored under the file's
                        // absolute path is cleared to an empty string.
                        if (code != 403 && code != 799 && code != 520) {
                            Util.setData(context, file.getAbsolutePath(), "");
                        }
                        executor = null;
                        synchronized (lock) {
                            lock.notify();
                        }
                        if (callback != null) {
                            callback.onFailure(ret);
                        }
                    }

                    @Override
                    public void onCanceled(CallRet ret) {
                        Log.d("NosUpload", "on calceled code: " + ret.getHttpCode() + ", msg:"
                                + ret.getResponse());
                        executor = null;
                        synchronized (lock) {
                            lock.notify();
                        }
                        if (callback != null) {
                            callback.onCanceled(ret);
                        }
                    }
                });
        // ret comes from executor.get and not from the callbacks; the callbacks only end the wait.
        CallRet ret = executor.get();
        synchronized (lock) {
            if (executor != null) {
                try {
                    // An interrupt ends the wait silently, and processing continues with ret.
                    lock.wait();
                } catch (InterruptedException e) {
                }
            }
        }

        Log.e("NosUpload", "http get code: " + ret.getHttpCode() + ", https get method result: " + ret
                .getResponse());
        // Success requires an OK result with a non-empty callback message whose meta.status is
        // 200; the URL is then read from response.url.
        if (ret.isOK() && !TextUtils.isEmpty(ret.getCallbackRetMsg())) {
            org.json.JSONObject jsonObject = new org.json.JSONObject(ret.getCallbackRetMsg());
            if (jsonObject.getJSONObject("meta").getInt("status") == 200) {
                url = jsonObject.getJSONObject("response").getString("url");
            }
        } else if (ret.getHttpCode() == 403) {
            // On 403 the upload restarts with null credentials, which forces a new token request
            // with the jpg extension. Any other failure returns null.
            url = upload(file, null, null, null, callback, false);
        }
        return url;
    }
}
