/*
 * Sends form POSTs to the server and returns the raw answer text, which callers parse. Calls made
 * as the signed-in visitor go through postDataToServerRefreshToken, which adds the credentials and
 * then calls postDataToServer. Toasts are not shown here but sent as a broadcast to
 * ToastBroadcastReceiver. Tracking passes events to DATracker and does nothing while it has no
 * instance.
 */
package com.quarorix.in.util;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.netease.mobidroid.DATracker;
import com.quarorix.in.entity.VisitorInfo;
import com.quarorix.in.network.ApiConfig;
import com.quarorix.in.service.ToastBroadcastReceiver;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's server calls (form POSTs that answer {"meta":{status,msg},"response":{..}}), its
 * toasts and its tracking.
 */
public class ActivityUtils {

    /**
     * Posts to the print server as the current visitor: the user id and token go with the
     * params. Returns the answer's body, or null when the server cannot be reached.
     */
    public static String postDataToServerRefreshToken(Context context, String path, Map<String, String> params) {
        // The caller's map is copied, so adding the credentials never changes it.
        Map<String, String> all = new HashMap<String, String>();
        if (params != null) {
            all.putAll(params);
        }
        // These puts come after putAll, so a userId or token the caller passed is replaced by the
        // visitor's own; when the visitor has none, the caller's value stays.
        if (VisitorInfo.getUserId() != null) {
            all.put("userId", VisitorInfo.getUserId());
        }
        if (VisitorInfo.getUserToken() != null) {
            all.put("token", VisitorInfo.getUserToken());
        }
        return postDataToServer(context, ApiConfig.HOST, path, all);
    }

    public static String postDataToServer(Context context, String host, String path, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            // Builds the URL-encoded body. A null value is sent as an empty string. Example: {q:
            // "a b", x: null} becomes "q=a+b&x=", with pairs in the map's iteration order.
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
                }
            }
            // Host and path are joined as given before resolving, so one of them must supply the
            // slash between them.
            connection = (HttpURLConnection) new URL(ApiConfig.resolve(host + path)).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // For status 400 and above the error stream is read, so an error answer's body is
            // returned like a success. Callers must check the meta status rather than rely on a
            // null.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                // The error stream can be null when the server sent no body.
                return null;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read gives -1 at the end of the stream, which stops the loop.
            while ((n = in.read(buffer)) > 0) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (Exception e) {
            Log.e("ActivityUtils", "post " + path + " failed: " + e);
            return null;
        } finally {
            // Runs on every path, including the early null return, so no connection is left open.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void showToastWithIcon(Context context, String msg, boolean ok) {
        showToastWithIcon(context, msg, ok, Toast.LENGTH_SHORT);
    }

    /**
     * Shown by ToastBroadcastReceiver: an ok or error icon beside the message.
     */
    public static void showToastWithIcon(Context context, String msg, boolean ok, int duration) {
        // Sent as an explicit broadcast to the receiver, so any Context can ask for a toast; the
        // receiver reads the msg, ok and duration extras.
        Intent intent = new Intent(context, ToastBroadcastReceiver.class);
        intent.putExtra("msg", msg);
        intent.putExtra("ok", ok);
        intent.putExtra("duration", duration);
        context.sendBroadcast(intent);
    }

    public static void trackEvent(String eventId) {
        trackEvent(eventId, null, null);
    }

    /**
     * Both variants that take once end up in the three-argument trackEvent, so once changes
     * nothing that is sent.
     */
    public static void trackEvent(String eventId, boolean once) {
        trackEvent(eventId, null, null);
    }

    public static void trackEvent(String eventId, String category, String label) {
        DATracker tracker = DATracker.getInstance();
        // With no tracker instance the event is dropped without any error.
        if (tracker != null) {
            tracker.trackEvent(eventId, category, label);
        }
    }

    public static void trackEvent(String eventId, String category, String label, boolean once) {
        trackEvent(eventId, category, label);
    }
}
