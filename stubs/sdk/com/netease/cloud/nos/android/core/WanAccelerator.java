// Stand-in for the NOS Android uploader's com.netease.cloud.nos.android.core.WanAccelerator: sends a
// file to the NOS upload host ("/<bucket>/<object>?offset=0&complete=true&version=1.0", header
// x-nos-token) in one HTTP POST, reporting progress per chunk. When the Java system property
// gacha.server is set, the request goes to that server instead (same path and query). The answer's
// JSON "callbackRetMsg" (the app server's callback reply) is passed on; a reply that is not such
// JSON is itself the callback message. One final callback (onSuccess or onFailure) always fires
// before get() returns.
package com.netease.cloud.nos.android.core;

import android.content.Context;
import android.text.TextUtils;

import com.netease.cloud.nos.android.exception.InvalidParameterException;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class WanAccelerator {
    private static final String UPLOAD_HOST = "http://nos-upload.example";
    private static AcceleratorConf conf = new AcceleratorConf();

    public static void setConf(AcceleratorConf c) {
        conf = c;
    }

    public static UploadTaskExecutor putFileByHttp(Context context, final File file, final Object fileParam,
            final String uploadContext, final WanNOSObject obj, final Callback callback)
            throws InvalidParameterException {
        if (file == null || !file.isFile()) {
            throw new InvalidParameterException("file does not exist");
        }
        if (obj == null || TextUtils.isEmpty(obj.uploadToken) || TextUtils.isEmpty(obj.nosBucketName)
                || TextUtils.isEmpty(obj.nosObjectName)) {
            throw new InvalidParameterException("token, bucket and object name are required");
        }
        final AcceleratorConf c = conf;
        FutureTask<CallRet> task = new FutureTask<CallRet>(new Callable<CallRet>() {
            @Override
            public CallRet call() {
                String newContext = UUID.randomUUID().toString();
                callback.onUploadContextCreate(fileParam, uploadContext, newContext);
                CallRet ret = send(file, fileParam, newContext, obj, callback, c);
                if (ret.isOK()) {
                    callback.onSuccess(ret);
                } else {
                    callback.onFailure(ret);
                }
                return ret;
            }
        });
        new Thread(task, "nos-upload").start();
        return new UploadTaskExecutor(task);
    }

    private static CallRet send(File file, Object fileParam, String context, WanNOSObject obj, Callback callback,
            AcceleratorConf c) {
        HttpURLConnection conn = null;
        try {
            String url = server() + "/" + URLEncoder.encode(obj.nosBucketName, "UTF-8") + "/"
                    + URLEncoder.encode(obj.nosObjectName, "UTF-8") + "?offset=0&complete=true&version=1.0";
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(c.connectionTimeout);
            conn.setReadTimeout(c.soTimeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("x-nos-token", obj.uploadToken);
            conn.setRequestProperty("Content-Type", obj.contentType != null ? obj.contentType : "application/octet-stream");
            long total = file.length();
            conn.setFixedLengthStreamingMode((int) total);
            InputStream in = new FileInputStream(file);
            OutputStream out = conn.getOutputStream();
            try {
                byte[] buf = new byte[c.chunkSize];
                long sent = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    sent += n;
                    callback.onProcess(fileParam, sent, total);
                }
            } finally {
                in.close();
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream body = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String response = read(body);
            String callbackRetMsg = response;
            try {
                JSONObject json = new JSONObject(response);
                if (json.has("callbackRetMsg")) {
                    callbackRetMsg = json.getString("callbackRetMsg");
                }
            } catch (Exception notJson) {
                // the reply is the callback message itself
            }
            return new CallRet(fileParam, context, code, response, callbackRetMsg);
        } catch (Exception e) {
            return new CallRet(fileParam, context, 799, String.valueOf(e), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String server() {
        String server = System.getProperty("gacha.server");
        if (server == null || server.length() == 0) {
            return UPLOAD_HOST;
        }
        return server.endsWith("/") ? server.substring(0, server.length() - 1) : server;
    }

    private static String read(InputStream in) throws java.io.IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bytes.write(buf, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
