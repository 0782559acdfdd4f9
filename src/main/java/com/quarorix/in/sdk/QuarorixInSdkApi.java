/*
 * Contract shared by the SDK facade and its implementation: the config lifecycle (set, get,
 * recover, save), per-type payment registration, starting payments and delivering results,
 * launching the in-app entry, and building its entry fragment.
 */
package com.quarorix.in.sdk;

import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.quarorix.in.util.PayModels;

public interface QuarorixInSdkApi {
    void setConfig(Config config);

    boolean startPay(int type, org.json.JSONObject json, PayModels.PayCallback callback);

    boolean isSupportPay(int type);

    void supportPay(int type, OnPayListener listener);

    boolean onPayResult(int type, PayResult result);

    void startQuarorixInAPP(Context context, Uri uri);

    Config getConfig();

    void recoverConfig();

    void saveConfig();

    void destroy();

    Fragment createEntryFragment();

    TokenProvider getTokenProvider();
}
