/*
 * Fills the SDK's shared Config with the current account key, login token, channel name and
 * package name, stores it back on the SDK singleton and starts the SDK's first screen from the
 * given context.
 */
package com.netease.inpin;

import android.content.Context;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ChannelUtil;
import com.quarorix.in.sdk.Config;
import com.quarorix.in.sdk.QuarorixInSDK;

/**
 * Opens the print SDK's home for the logged-in user: hands it the user and the app's channel in a
 * Config (keeping where the user left off), then starts its entry screen.
 */
public class InpinPageLauncher {

    public static void launch(Context context) {
        QuarorixInSDK sdk = QuarorixInSDK.getInstance();
        // Once the SDK is set up, its existing config is reused so its other settings stay;
        // otherwise a new config is made.
        Config config = QuarorixInSDK.isInitConfig() ? sdk.getConfig() : Config.newConfig();
        config.setUserId(SessionCache.getAccountKey());
        config.setUserToken(AppSettings.getToken());
        config.setMarket(ChannelUtil.getChannelName());
        config.setAppId(context.getPackageName());
        config.setHead(QuarorixInSDK.APP_TYPE_QUARORIX);
        sdk.setConfig(config);
        sdk.startQuarorixInAPP(context, null);
    }
}
