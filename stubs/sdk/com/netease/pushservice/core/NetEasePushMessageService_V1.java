// Stand-in for the NetEase push SDK's push service (com.netease.pushservice.core.
// NetEasePushMessageService_V<n>, started and bound with action
// "netease.pomelo.push.dl.new.messageservice_V1"). It opens no socket: each start reports the
// channel connected (SERVICE_CONNECT, on which the manager binds), it answers register / bind /
// cancel-bind / report requests with success (code 200) on "<NETEASE_DOMAIN>/sys_G7", and it takes
// acks and cancel-bind intents. Messages reach the app's receivers as broadcasts with the extras
// "topic" and "message".
package com.netease.pushservice.core;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.netease.pushservice.a.DeviceUtils;
import com.netease.pushservice.a.LogUtils;
import com.netease.pushservice.a.PushConfig;

import org.json.JSONObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class NetEasePushMessageService_V1 extends Service {
    private static final String TAG = LogUtils.getTag(NetEasePushMessageService_V1.class);
    static final String SYSTEM_ACTION = "com.netease.pushservice.core.NetEasePushMessageService_V_G7";

    private boolean connected;
    private final Set<String> boundAccounts = new HashSet<String>();
    private final Set<String> registeredDomains = new HashSet<String>();

    private final RemotePushService.RemotePushServiceStub binder = new RemotePushService.RemotePushServiceStub() {
        @Override
        public boolean isConnected() {
            return connected;
        }

        @Override
        public void register(String msgId, String domain, String tpl, String token, Map properties) {
            registeredDomains.add(domain);
            reply(MessageType.registerack, msgId);
        }

        @Override
        public void bindAccount(String msgId, String uid, String tpl, String token, String signature,
                String timestamp, String nonce, String resource, boolean sendHistory, Map properties) {
            boundAccounts.add(uid + ":" + tpl);
            reply(MessageType.bindack, msgId);
        }

        @Override
        public void cancelBind(String msgId, String uid, String tpl) {
            boundAccounts.remove(uid + ":" + tpl);
            reply(MessageType.cancel_bindack, msgId);
        }

        @Override
        public void sendMessage(String msgId, String domain, Map properties) {
            LogUtils.debug(TAG, "message " + msgId + " sent to " + domain);
        }

        @Override
        public void reportInformation(String msgId, String domain, Map properties) {
            reply(MessageType.reportInfoack, msgId);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("pomelo_ack_message")) {
            LogUtils.debug(TAG, "ack for " + intent.getStringExtra("pomelo_ack_domain"));
        } else if (intent != null && intent.hasExtra("com.netease.pomelo.cancle_bind_G7")) {
            boundAccounts.remove(intent.getStringExtra("com.netease.pomelo.cancle_bind_G7"));
        } else {
            connected = true;
            Intent i = new Intent(SYSTEM_ACTION);
            i.putExtra("topic", DeviceUtils.getDeviceId(this) + "/" + MessageType.service_connect);
            i.putExtra("message", "{\"code\":200}");
            sendBroadcast(i);
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void reply(MessageType type, String msgId) {
        try {
            JSONObject message = new JSONObject();
            message.put("code", 200);
            message.put("msgId", msgId);
            Intent i = new Intent(new PushConfig(this).getValue("NETEASE_DOMAIN") + "/sys_G7");
            i.putExtra("topic", DeviceUtils.getDeviceId(this) + "/" + type);
            i.putExtra("message", message.toString());
            sendBroadcast(i);
        } catch (Exception e) {
            LogUtils.error(TAG, "reply failed", e);
        }
    }
}
