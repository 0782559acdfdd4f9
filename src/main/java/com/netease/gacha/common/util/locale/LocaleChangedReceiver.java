/*
 * Reacts to every broadcast delivered to it by posting an EventFinishAllActivities event on the
 * default EventBus; the intent's contents are never examined.
 */
package com.netease.gacha.common.util.locale;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.netease.gacha.common.util.EventFinishAllActivities;

import de.greenrobot.event.EventBus;

public class LocaleChangedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        EventBus.getDefault().post(new EventFinishAllActivities());
    }
}
