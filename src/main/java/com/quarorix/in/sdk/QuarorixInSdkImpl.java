/*
 * Attaches the QuarorixInApp session to the host application at construction, then keeps config,
 * payment channels and providers in memory. setConfig and recoverConfig both end in applyConfig,
 * which copies config fields into the session and visitor info. setConfig also persists the
 * config, whereas recoverConfig only reads it. Payment calls look up the channel registered for a
 * type and return false when there is none or it is unsupported.
 */
package com.quarorix.in.sdk;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarorix.in.activity.QuarorixInApp;
import com.quarorix.in.activity.QuarorixInEntryActivity;
import com.quarorix.in.preference.PrefsStore;
import com.quarorix.in.fragment.EntryFragment;
import com.quarorix.in.entity.VisitorInfo;
import com.quarorix.in.util.ActivityUtils;
import com.quarorix.in.util.DisplayUtils;
import com.quarorix.in.util.PayModels;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one pay channel per type and pushes the config into the QuarorixInApp session. The config is
 * saved as JSON under config_key.
 */
public class QuarorixInSdkImpl implements QuarorixInSdkApi {
    /**
     * Keyed by the caller's pay type. Any int is accepted, including values that are not among the
     * facade constants.
     */
    private Map<Integer, PayChannel> payChannels = new HashMap<>();

    private CustomAlbumProvider albumProvider;

    private QuarorixInApp session;
    private PrefsStore prefs;
    private TokenProvider tokenProvider;

    private Config config;

    public QuarorixInSdkImpl(Application application, CustomAlbumProvider albumProvider, TokenProvider tokenProvider) {
        this.albumProvider = albumProvider;
        this.tokenProvider = tokenProvider;
        prefs = new PrefsStore(application);
        prefs.registerListener(new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
            }
        });
        session = QuarorixInApp.getInstance();
        session.setApplication(application);
        session.init();
    }

    @Override
    public void setConfig(Config config) {
        // A null argument falls back to Config.newConfig(), so config is non-null after this call
        // and applyConfig can dereference it.
        if (config == null) {
            this.config = Config.newConfig();
        } else {
            this.config = config;
        }

        this.applyConfig();
        // The config is applied before saving, so the session reflects it even if serialisation
        // fails; save errors are only logged.
        this.saveConfig();
    }

    @Override
    public boolean startPay(int type, org.json.JSONObject payOrderInfo, final PayModels
            .PayCallback callback) {
        boolean startRet = false;
        // isSupportPay has already confirmed the map entry exists, so the get below cannot return
        // null.
        if (isSupportPay(type)) {
            startRet = payChannels.get(type).startPay(payOrderInfo, callback);
        }

        return startRet;
    }

    @Override
    public boolean isSupportPay(int type) {
        return payChannels.containsKey(type) && payChannels.get(type).isSupported();
    }

    @Override
    public void supportPay(int type, OnPayListener listener) {
        // Each call builds a fresh channel and overwrites any earlier one for this type,
        // discarding the order and callback that channel held.
        PayChannel channel = new PayChannel();
        channel.setListener(listener);
        payChannels.put(type, channel);
    }

    @Override
    public boolean onPayResult(int type, PayResult result) {
        boolean success = false;

        // An unknown type yields false; otherwise the channel decides by matching the result
        // against its pending order.
        if (payChannels.containsKey(type)) {
            success = payChannels.get(type).handleResult(result);
        }

        return success;
    }

    @Override
    public void startQuarorixInAPP(Context context, Uri uri) {
        String token = VisitorInfo.getUserToken();
        String id = VisitorInfo.getUserId();
        // Launching needs at least one of token or id. Only when both are empty does it show a
        // toast and return without starting the activity.
        if (TextUtils.isEmpty(token) && TextUtils.isEmpty(id)) {
            ActivityUtils.showToastWithIcon(context, "没有身份信息", false);
            return;
        }
        Intent intent = new Intent(context, QuarorixInEntryActivity.class);
        // The uri is passed to the entry activity as intent data.
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public Config getConfig() {
        return this.config;
    }

    @Override
    public void saveConfig() {
        try {
            if (this.config != null) {
                Gson gson = new Gson();
                String json = gson.toJson(this.config);
                // Stored as the Gson JSON of the whole Config; recoverConfig reads it back under
                // the same key.
                prefs.putString("config_key", json);
            } else {
                Log.e("QuarorixInSDKImpl", "local config null");
            }
        } catch (Exception e) {
            Log.e("QuarorixInSDKImpl", "save local config execption " + e);
        }
    }

    /**
     * Precondition: config is non-null, which both callers ensure. The visitor is initialised
     * before its user id and token are written, and setProductType runs before getCurrentProduct,
     * whose result receives the pick index.
     */
    private void applyConfig() {
        session.setChannel(config.getMarket());
        session.setUserName(DisplayUtils.getDeviceName());
        session.setSessionId(config.getAppId());
        session.setDeviceId(config.getNewApkUrl());
        session.setAppFlavor(config.getHead());
        session.initVisitor();
        session.getVisitorInfo();
        VisitorInfo.setUserId(config.getUserId());
        session.getVisitorInfo();
        VisitorInfo.setUserToken(config.getUserToken());

        session.setConfig(config);
        session.setAlbumProvider(albumProvider);
        session.setTokenProvider(tokenProvider);
        session.setProductType(config.getCurProductType());
        session.getCurrentProduct().setPickIndex(config.getCurPickIndex());
    }

    @Override
    public void recoverConfig() {
        try {
            // A missing key returns null, which TextUtils.isEmpty treats like an empty string, so
            // a first run logs and leaves config null.
            String json = prefs.getString("config_key", null);
            if (!TextUtils.isEmpty(json)) {
                Type type = new TypeToken<Config>() {
                }.getType();
                Gson gson = new Gson();
                // Any parse failure is caught below and only logged, which leaves the previous
                // in-memory config in place.
                Config config = gson.fromJson(json, type);
                if (config != null) {
                    // The in-memory config is replaced only by a successfully parsed non-null
                    // value.
                    this.config = config;
                    applyConfig();
                }
            } else {
                Log.e("QuarorixInSDKImpl", "local config null");
            }
        } catch (Exception e) {
            Log.e("QuarorixInSDKImpl", "recover local config execption " + e);
        }
    }

    @Override
    public Fragment createEntryFragment() {
        // Every call returns a new fragment instance.
        return new EntryFragment();
    }

    @Override
    public void destroy() {

    }

    @Override
    public TokenProvider getTokenProvider() {
        return tokenProvider;
    }
}
