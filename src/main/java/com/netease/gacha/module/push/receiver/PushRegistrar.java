/*
 * Sets up Xiaomi push and reports this device to the app server. initialize registers with the
 * push SDK on MIUI or Xiaomi devices and disables the SDK's components elsewhere. Once
 * registration succeeds, the receiver calls uploadRegId, then subscribeUserTopic, setDeviceAlias
 * and subscribeTopics. The topic getters share one environment test, so all subscriptions come
 * from the same name family.
 */
package com.netease.gacha.module.push.receiver;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceIdUtil;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.network.stack.DefaultHttpStack;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.PushMessageHandler;
import com.xiaomi.push.service.XMJobService;
import com.xiaomi.push.service.XMPushService;
import com.xiaomi.push.service.receivers.NetworkStatusReceiver;
import com.xiaomi.push.service.receivers.PingReceiver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class PushRegistrar {
    public static void initialize(Context context) {
        // Registration happens only on MIUI or Xiaomi hardware. On other devices the SDK's
        // receivers and services, including this app's receiver, are disabled instead so they do
        // not run.
        if (com.netease.common.push.PushComponentManager.isMiui() || com.netease.common.push.PushComponentManager.isXiaomiDevice()) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            // Routes the push SDK's log output into the app Logger; the throwable passed with a
            // message is dropped.
            com.xiaomi.channel.commonutils.logger.LoggerInterface newLogger = new com.xiaomi.channel.commonutils.logger.LoggerInterface() {

                @Override
                public void log(String content, Throwable t) {
                    Logger.log(content);
                }

                @Override
                public void log(String content) {
                    Logger.log(content);
                }
            };
            com.xiaomi.mipush.sdk.Logger.setLogger(AppContext.getContext(), newLogger);
        } else {
            // 禁用小米推送相关组件
            com.netease.common.push.PushComponentManager.setComponentEnabled(context, false, XMMessageReceiver.class);
            com.netease.common.push.PushComponentManager.setComponentEnabled(context, false, PingReceiver.class);
            com.netease.common.push.PushComponentManager.setComponentEnabled(context, false, XMPushService.class);
            com.netease.common.push.PushComponentManager.setComponentEnabled(context, false, XMJobService.class);
            com.netease.common.push.PushComponentManager.setComponentEnabled(context, false, PushMessageHandler.class);
            com.netease.common.push.PushComponentManager.setComponentEnabled(context, false, NetworkStatusReceiver.class);
        }
    }

    public static void uploadRegId(String regId) {
        Map<String, String> params = new HashMap<>();
        // In default mode no uid is sent, so the server receives only the device-level fields.
        if (!AppSettings.isDefaultMode()) {
            params.put("uid", SessionCache.getAccountKey());
        }
        params.put("regId", regId);
        params.put("deviceid", DeviceIdUtil.getDeviceUniqueId(AppContext.getContext()));
        params.put("productid", "1");
        params.put("version", DeviceUtil.getAppVersionName(AppContext.getContext()));
        params.put("os", "android");
        params.put("osv", String.valueOf(DeviceUtil.getSdkVersion()));
        params.put("language", DeviceUtil.getLanguage());
        params.put("platform", "android");
        params.put("channel", "xiaomi");
        // The map is serialised as pretty-printed JSON, then the whole JSON text is URL-encoded as
        // UTF-8 and sent as the raw POST body.
        String content = JSON.toJSONString(params, true);
        try {
            postForm(ServerConfig.getApiBaseUrl() + "api/v1/mipushi/register", URLEncoder.encode(content, "utf-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a {@link HttpURLConnection} form.
     */
    private static void postForm(String url, String content) throws IOException {
        URL endpoint;
        try {
            // The address is rewritten by DefaultHttpStack.rewriteUrl before it is parsed; a
            // malformed result is reported with the original url in the message.
            endpoint = new URL(DefaultHttpStack.rewriteUrl(url));
        } catch (MalformedURLException e) {
            throw new IllegalArgumentException("invalid url: " + url);
        }
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) endpoint.openConnection();
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setConnectTimeout(30 * 1000);
            conn.setReadTimeout(30 * 1000);

            // URL encoding leaves only ASCII characters, so getBytes gives the same bytes under
            // any ASCII-compatible default charset.
            byte[] body = content.getBytes();
            OutputStream out = conn.getOutputStream();
            out.write(body);


            // handle the response
            int status = conn.getResponseCode();
            if (status != 200) {
                throw new IOException("Post failed with error code " + status);
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    public static void subscribeUserTopic() {
        final Context context = AppContext.getContext();
        // The user topic embeds the account key, so the user account is set only outside default
        // mode.
        if (context != null && !AppSettings.isDefaultMode()) {
            MiPushClient.setUserAccount(context, getUserTopic(), null);
        }
    }

    public static void setDeviceAlias() {
        final Context context = AppContext.getContext();
        if (context != null) {
            // The alias is the device unique id, the same value sent as deviceid in uploadRegId.
            MiPushClient.setAlias(context, DeviceIdUtil.getDeviceUniqueId(AppContext.getContext()), null);
        }
    }

    public static void subscribeTopics() {
        final Context context = AppContext.getContext();
        if (context != null) {
            // Every device subscribes to the general topic, then to exactly one of the unknown or
            // known topics depending on default mode; a failure in that second step is only
            // printed.
            MiPushClient.subscribe(context, getGeneralTopic(), null);
            try {
                if (AppSettings.isDefaultMode()) {
                    MiPushClient.subscribe(context, getUnknownTopic(), null);
                } else {
                    MiPushClient.subscribe(context, getKnownTopic(), null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static String getKnownTopic() {
        // Each equals compares two different string literals, so the condition is false as written
        // and the ONLINE name is returned; the other three topic getters use the same test.
        if (("betaTest".equals("betaOnline") || "betaTestWeb".equals("betaOnline")) || ("betaDev".equals("betaOnline") || "betaDevWeb".equals("betaOnline")))
            return "GACHA_KNOWN_TEST";
        else
            return "GACHA_KNOWN_ONLINE";
    }

    public static String getUserTopic() {
        // The account key is appended to the prefix, e.g. key abc gives ONLINE_abc.
        if (("betaTest".equals("betaOnline") || "betaTestWeb".equals("betaOnline")) || ("betaDev".equals("betaOnline") || "betaDevWeb".equals("betaOnline")))
            return "TEST_" + SessionCache.getAccountKey();
        else
            return "ONLINE_" + SessionCache.getAccountKey();
    }

    public static String getUnknownTopic() {
        if (("betaTest".equals("betaOnline") || "betaTestWeb".equals("betaOnline")) || ("betaDev".equals("betaOnline") || "betaDevWeb".equals("betaOnline")))
            return "GACHA_UNKOWN_TEST";
        else
            return "GACHA_UNKOWN_ONLINE";
    }

    public static String getGeneralTopic() {
        if (("betaTest".equals("betaOnline") || "betaTestWeb".equals("betaOnline")) || ("betaDev".equals("betaOnline") || "betaDevWeb".equals("betaOnline")))
            return "GACHA_TEST";
        else
            return "GACHA_ONLINE";
    }
}
