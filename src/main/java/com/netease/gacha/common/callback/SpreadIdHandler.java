/*
 * Reads the "SpreadID" extra from the intent and, when it is present and non-empty, sends a
 * SpreadPushViewRequest to report it. Both callbacks are empty, so the caller learns nothing about
 * the outcome and failures go unnoticed.
 */
package com.netease.gacha.common.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.netease.gacha.common.spreadpush.SpreadPushViewRequest;
import com.netease.gacha.network.ResultCallback;

public class SpreadIdHandler {
    public static void trackSpread(Intent intent) {
        String activityId = intent.getStringExtra("SpreadID");
        if (!TextUtils.isEmpty(activityId)) {
            SpreadPushViewRequest spreadPushViewRequest = new SpreadPushViewRequest(activityId);
            spreadPushViewRequest.sendCacheable(new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                }

                @Override
                public void onError(int errorCode, String message) {
                }
            });
        }
    }
}
