// Stand-in for Xiaomi push's com.xiaomi.push.service.XMPushService: the push connection service. No
// Xiaomi server is reached, so it holds no connection; the app only names it to disable it.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPushService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
