/*
 * Runs process-wide setup in onCreate. It first picks a crash reporter based on
 * AppContext.isProductionEnv. When the static check at the head of the if returns true, it assigns
 * AppContext.context, sets up push registration, initializes a series of libraries, caches and
 * databases, and resets publish status on the stored user's drafts; otherwise it only starts
 * EmptyService. initPush connects the push client to the host and port from ServerConfig, and the
 * register callback records success in AppSettings. onTerminate closes the asset databases.
 */
package com.netease.gacha.application;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.sharesdk.framework.ShareSDK;

import com.keyboard.utils.EmoticonsUtils;
import com.quarorix.in.sdk.QuarorixInSDK;
import com.netease.gacha.activities.EmptyService;
import com.netease.gacha.common.log.FeedbackLogger;
import com.netease.gacha.common.util.AsyncTaskPreloader;
import com.netease.gacha.common.util.DATrackerInitializer;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.util.media.imagescan.AlbumScanner;
import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.db.AssetDatabaseManager;
import com.netease.gacha.module.config.ShareContentManager;
import com.netease.gacha.module.hybird.HybirdModuleManager;
import com.netease.gacha.module.publish.draft.DraftsRepository;
import com.netease.gacha.module.push.receiver.PushRegistrar;
import com.netease.gacha.module.push.cache.PushMessageStore;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.pushservice.core.PushServiceManager;
import com.netease.pushservice.event.EventListener;
import com.netease.pushservice.event.EventType;
import com.netease.pushservice.event.PushEvent;

public class GachaApp extends MultiDexApplication {
    public PushServiceManager pushClient;
    private Context appContext;

    @Override
    public void onCreate() {
        // Runs before super.onCreate, so preloading happens ahead of the multidex superclass's own
        // setup.
        AsyncTaskPreloader.preload();
        super.onCreate();
        appContext = this;

        // isProductionEnv always returns true, so CrashHandler is the branch that runs.
        if (AppContext.isProductionEnv()) {
            CrashHandler.init(appContext);
        } else {
            CrashLogger.getInstance().init(appContext);
        }

        if (com.netease.a.a.d.a(this)) {
            // Assigned first in this branch, so later initializers that read AppContext.getContext
            // or build the request queue see a non-null Context; the else branch leaves it unset.
            AppContext.context = appContext;
            PushRegistrar.initialize(this);
            initPush();

            QuarorixInSDK.init(this, null, new com.netease.b.b());
            ShareContentManager.fetchConfig();
            FeedbackLogger.init(this, "");
            FrescoUtils.initFresco(appContext);
            ShareSDK.initSDK(appContext);
            ScreenUtil.initMetrics(appContext);
            AlbumScanner.scanAlbums(null, true);

            DeviceUtil.syncTimeOffset();
            AssetDatabaseManager.getInstance();
            PushMessageStore.deleteExpired();
            EmoticonsUtils.initEmoticonsDB(appContext);

            DATrackerInitializer.initDATracker(appContext);
            // Clears any playing-music entry left over from a previous process.
            AppSettings.setPlayingMusic(null);

            HybirdModuleManager.checkAndUpdateModules();
            // Draft publish statuses are reset only when a user id is stored; getUserId is read
            // from preferences twice.
            if (!TextUtils.isEmpty(AppSettings.getUserId()))
                new DraftsRepository(AppSettings.getUserId()).resetPublishStatus();

        } else {
            EmptyService.start(appContext);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AssetDatabaseManager.closeAll();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    private String domain;
    private String productKey;
    private String productVersion;

    public void initPush() {
        // Reset to false before registering, so the flag turns true only after this process's
        // registration callback reports success.
        AppSettings.setPushRegistered(false);
        // GINGERBREAD is API 9, so this applies from API 10 upward. permitAll turns off
        // StrictMode's thread checks for the calling thread, here the main thread, from this point
        // on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        PushServiceManager.setLogLevel(5);

        pushClient = PushServiceManager.getInstance();
        // The client has to be initialized with the ServerConfig host and port before
        // registerPushListeners reads its properties and starts the service.
        pushClient.initWithServer(ServerConfig.getPushHost(), ServerConfig.getPushPort(), appContext);
        registerPushListeners();

    }

    private void registerPushListeners() {
        // The domain, product key and product version come from the client's properties and are
        // passed straight to register.
        domain = pushClient.getProperty("NETEASE_DOMAIN");
        productKey = pushClient.getProperty("NETEASE_PRODUCT_KEY");
        productVersion = pushClient.getProperty("NETEASE_PRODUCT_VERSION");
        pushClient.startService(appContext);

        pushClient.register(appContext, domain, productKey, productVersion, null, new EventListener() {
            @Override
            public void onEvent(PushEvent event) {
                // On failure the error is only logged, and the registered flag stays false as set
                // in initPush.
                if (!event.isSuccess()) {
                    Logger.logVerbose(event.getError().a() + event.getError().b());
                } else {
                    AppSettings.setPushRegistered(true);
                }

            }
        });
        // Connect and disconnect handlers are registered, but their bodies are empty.
        pushClient.addEventHandler(appContext, EventType.SERVICE_CONNECT, new EventListener() {
            @Override
            public void onEvent(PushEvent event) {

            }
        });
        pushClient.addEventHandler(appContext, EventType.SERVICE_DISCONNECT, new EventListener() {
            @Override
            public void onEvent(PushEvent event) {

            }
        });

    }

}
