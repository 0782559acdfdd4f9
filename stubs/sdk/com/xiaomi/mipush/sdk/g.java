// Stand-in for Xiaomi push's receiver base class com.xiaomi.mipush.sdk.PushMessageReceiver, under its
// obfuscated name g. It takes the broadcast "com.xiaomi.mipush.RECEIVE_MESSAGE" (sent by the
// stand-in client e, or by anything that delivers a message) and hands its payload on:
// a(ctx, MiPushMessage) = onReceivePassThroughMessage, a(ctx, MiPushCommandMessage) = onCommandResult,
// b(ctx, MiPushCommandMessage) = onReceiveRegisterResult.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class g extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_PAYLOAD = "mipush_payload";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        Serializable payload = intent.getSerializableExtra(EXTRA_PAYLOAD);
        if (payload instanceof MiPushMessage) {
            a(context, (MiPushMessage) payload);
        } else if (payload instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) payload;
            if ("register".equals(command.getCommand())) {
                b(context, command);
            }
            a(context, command);
        }
    }

    public void a(Context context, MiPushMessage message) {
    }

    public void a(Context context, MiPushCommandMessage message) {
    }

    public void b(Context context, MiPushCommandMessage message) {
    }
}
