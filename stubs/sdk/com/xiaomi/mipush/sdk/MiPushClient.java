// Stand-in for Xiaomi push's client com.xiaomi.mipush.sdk.MiPushClient (registerPush, setAlias,
// setUserAccount, unsetUserAccount, subscribe, unsubscribe). No Xiaomi push server is reached: the registration id is made on the device and
// kept, subscriptions are kept in preferences, and each command's result (code 0) is broadcast to
// the app's PushMessageReceiver as the real client does.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class MiPushClient {
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
    }

    public static void registerPush(Context context, String appId, String appKey) {
        SharedPreferences sp = prefs(context);
        String regId = sp.getString("regId", null);
        if (regId == null) {
            // A random UUID without dashes serves as the id and is reused on every later call;
            // appId and appKey are only stored here, whereas the Xiaomi client registers them with
            // its push server.
            regId = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("regId", regId).putString("appId", appId).putString("appKey", appKey).apply();
        }
        result(context, "register", regId, null);
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, "aliases", alias, true);
        result(context, "set-alias", alias, category);
    }

    public static void setUserAccount(Context context, String account, String category) {
        change(context, "accounts", account, true);
        result(context, "set-account", account, category);
    }

    public static void unsetUserAccount(Context context, String account, String category) {
        change(context, "accounts", account, false);
        result(context, "unset-account", account, category);
    }

    public static void subscribe(Context context, String topic, String category) {
        change(context, "topics", topic, true);
        result(context, "subscribe-topic", topic, category);
    }

    public static void unsubscribe(Context context, String topic, String category) {
        change(context, "topics", topic, false);
        result(context, "unsubscibe-topic", topic, category);
    }

    private static void change(Context context, String key, String value, boolean add) {
        SharedPreferences sp = prefs(context);
        Set<String> values = new HashSet<String>(sp.getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        sp.edit().putStringSet(key, values).apply();
    }

    private static void result(Context context, String command, String argument, String category) {
        ArrayList<String> args = new ArrayList<String>(Arrays.asList(argument, category));
        Intent intent = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        // The result code is always 0 and the reason null, so no failure the Xiaomi client could
        // report ever reaches the receiver; the category travels as the second argument.
        intent.putExtra(PushMessageReceiver.EXTRA_PAYLOAD, new MiPushCommandMessage(command, args, 0L, null));
        context.sendBroadcast(intent);
    }
}
