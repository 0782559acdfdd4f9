// Stand-in for Xiaomi push's com.xiaomi.push.service.receivers.PingReceiver: it would keep the push
// connection alive; there is no connection here. The app only names it to disable it.
package com.xiaomi.push.service.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class PingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
