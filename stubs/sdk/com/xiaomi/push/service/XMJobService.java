// Stand-in for Xiaomi push's com.xiaomi.push.service.XMJobService: the job that wakes XMPushService;
// there is nothing to wake here. The app only names it to disable it.
package com.xiaomi.push.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMJobService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
