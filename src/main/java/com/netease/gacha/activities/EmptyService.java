/*
 * A started service that does no work: start() sends the intent, onStartCommand stops that start
 * at once and asks not to be recreated, and onBind returns null so it cannot be bound.
 */
package com.netease.gacha.activities;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started in the app's other processes (such as the push service's), where GachaApp skips its
 * set-up; it does no work and stops itself at once.
 */
public class EmptyService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, EmptyService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stopping by startId ends the service only if no newer start request has arrived since.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
