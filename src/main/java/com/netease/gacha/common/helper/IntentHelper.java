/*
 * Forwards the intent to SpreadIdHandler.trackSpread and adds nothing of its own.
 */
package com.netease.gacha.common.helper;

import android.content.Intent;

import com.netease.gacha.common.callback.SpreadIdHandler;

/**
 * SpreadIdHandler under the name some screens use: reports a promotional push the screen was
 * opened from.
 */
public class IntentHelper {

    public static void handleIntent(Intent intent) {
        SpreadIdHandler.trackSpread(intent);
    }
}
