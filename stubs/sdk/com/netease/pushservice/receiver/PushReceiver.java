// Stand-in for the NetEase push SDK's com.netease.pushservice.receiver.PushReceiver: a receiver
// registered by PushServiceManager that turns the push service's broadcasts (extras "topic" =
// "<device>/<message type>" and "message" = JSON) into events for one listener. A built-in receiver
// matches on the event type (setAction, e.g. "SERVICE_CONNECT"); a request receiver matches on the
// request's msgId (setCustomAction).
package com.netease.pushservice.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.pushservice.a.LogUtils;
import com.netease.pushservice.a.MessageUtils;
import com.netease.pushservice.core.MessageType;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.PushEvent;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = LogUtils.getTag(PushReceiver.class);

    private EventListener listener;
    private String action;
    private String customAction;

    public void setListener(EventListener listener) {
        this.listener = listener;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCustomAction(String customAction) {
        this.customAction = customAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String topic = intent.getStringExtra("topic");
        String message = intent.getStringExtra("message");
        if (listener == null || topic == null || message == null) {
            return;
        }
        String type = topic.contains("/") ? topic.substring(topic.lastIndexOf('/') + 1) : topic;
        MessageType messageType;
        try {
            messageType = MessageType.valueOf(type);
        } catch (IllegalArgumentException e) {
            LogUtils.warn(TAG, "unknown message type: " + type);
            return;
        }
        PushEvent event = MessageUtils.transformEvent(messageType, message);
        if (event == null) {
            return;
        }
        if (customAction != null) {
            if (customAction.equals(event.getContent().optString("msgId", null))) {
                listener.onEvent(event);
            }
        } else if (action != null && action.equals(event.getType().toString())) {
            listener.onEvent(event);
        }
    }
}
