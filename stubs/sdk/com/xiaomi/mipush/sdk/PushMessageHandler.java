// Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.PushMessageHandler: the service that hands push
// messages to the app's receiver. The stand-in client (e) broadcasts to the receiver itself, so this
// service has nothing to do; the app only names it to disable it.
package com.xiaomi.mipush.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushMessageHandler extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
