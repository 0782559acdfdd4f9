// Stand-in for Xiaomi push's receiver base class com.xiaomi.mipush.sdk.PushMessageReceiver. It takes
// the broadcast "com.xiaomi.mipush.RECEIVE_MESSAGE" (sent by the stand-in MiPushClient, or by
// anything that delivers a message) and hands its payload on to onReceivePassThroughMessage,
// onCommandResult and, for "register", onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Has no notification-clicked or notification-arrived callbacks, which the Xiaomi base class
 * offers, so a subclass gets only pass-through messages and command results.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_PAYLOAD = "mipush_payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Serializable payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (payload instanceof MiPushMessage) {
            onReceivePassThroughMessage(context, (MiPushMessage) payload);
        } else if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) payload;
            if ("register".equals(command.getCommand())) {
                onReceiveRegisterResult(context, command);
            }
            onCommandResult(context, command);
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
