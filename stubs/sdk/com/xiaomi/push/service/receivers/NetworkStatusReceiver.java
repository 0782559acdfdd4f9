// Stand-in for Xiaomi push's com.xiaomi.push.service.receivers.NetworkStatusReceiver: it would
// reconnect XMPushService on network changes; there is no connection here. The app only names it to
// disable it.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NetworkStatusReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
