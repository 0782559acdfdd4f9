/*
 * Owns the process-wide singleton. init must run before getInstance, which otherwise throws
 * NullPointerException. Only the first init builds the instance and at once restores any saved
 * config. destroy tears down the delegate and clears the static instance, after which init can
 * build a fresh one.
 */
package com.quarorix.in.sdk;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.quarorix.in.util.PayModels;

/**
 * Static facade over a single QuarorixInSdkImpl. Every API call is forwarded to that delegate.
 */
public class QuarorixInSDK implements QuarorixInSdkApi {

    public static final int APP_TYPE_QUARORIX = 0;
    public static final int APP_TYPE_OTHER = 1;

    public static final int LOGIN_TYPE_THIRD = 1;
    public static final int LOGIN_TYPE_QUARORIX_PHONE = 2;
    public static final int LOGIN_TYPE_QUARORIX_NORMAL = 3;

    /**
     * These are the pay type keys callers pass as the type argument. The implementation accepts
     * any int as a map key, so these values are a convention and not a checked range.
     */
    public static final int PAY_TYPE_ALIPAY = 1;
    public static final int PAY_TYPE_WX = 2;

    private static QuarorixInSDK instance;

    private QuarorixInSdkApi sdk;


    public static QuarorixInSDK getInstance() {
        if (instance == null) {
            throw new NullPointerException("QuarorixInSDK must init first");
        }

        return instance;
    }

    /**
     * True only once init has run and the delegate holds a config, either restored at init or
     * given through setConfig. On a fresh install with nothing saved it stays false until
     * setConfig is called.
     */
    public static boolean isInitConfig() {
        boolean has = true;
        if (instance == null || instance.getConfig() == null) {
            has = false;
        }

        return has;
    }

    public static void init(Application application) {
        init(application, null, null);
    }

    public static void init(Application application, CustomAlbumProvider customAlbumProvider) {
        init(application, customAlbumProvider, null);
    }

    public static void init(Application application, CustomAlbumProvider customAlbumProvider, TokenProvider provider) {
        // Once an instance exists, later calls return without touching the providers or the
        // config, so different providers passed later are ignored.
        if (instance == null) {
            instance = new QuarorixInSDK(application, customAlbumProvider, provider);
            // Restoring right after construction applies a previously saved config to the session
            // before the caller's first API call.
            instance.recoverConfig();
        }
    }

    private QuarorixInSDK(Application application, CustomAlbumProvider customAlbumProvider, TokenProvider provider) {
        sdk = new QuarorixInSdkImpl(application, customAlbumProvider, provider);
    }

    @Override
    public void recoverConfig() {
        sdk.recoverConfig();
    }

    @Override
    public void setConfig(Config config) {
        sdk.setConfig(config);
    }

    @Override
    public boolean startPay(int type, org.json.JSONObject payOrderInfo, final PayModels.PayCallback callback) {
        return sdk.startPay(type, payOrderInfo, callback);
    }

    @Override
    public boolean isSupportPay(int type) {
        return sdk.isSupportPay(type);
    }

    @Override
    public void supportPay(int type, OnPayListener listener) {
        sdk.supportPay(type, listener);
    }

    @Override
    public boolean onPayResult(int type, PayResult result) {
        return sdk.onPayResult(type, result);
    }

    @Override
    public void startQuarorixInAPP(Context context, Uri uri) {
        sdk.startQuarorixInAPP(context, uri);
    }

    @Override
    public Config getConfig() {
        return sdk.getConfig();
    }

    @Override
    public void saveConfig() {
        sdk.saveConfig();
    }

    @Override
    public void destroy() {
        sdk.destroy();
        // After destroy, getInstance throws until init is called again. A reference kept from
        // before has a null delegate and must not be used.
        sdk = null;
        instance = null;
    }

    @Override
    public Fragment createEntryFragment() {
        return sdk.createEntryFragment();
    }

    @Override
    public TokenProvider getTokenProvider() {
        return sdk.getTokenProvider();
    }
}
