/*
 * Sets up the app process when it is created: a crash handler is picked by environment, then
 * either the full startup path or only EmptyService runs, depending on the
 * com.netease.a.a.c.a(this) check. On the full path, the context is stored and the push client is
 * built, configured and started before config, images, sharing, device, storage, database,
 * emoticons and cache are initialized. initPushClient and startPushService share the pushClient
 * field and must run in that order. The database opened there is closed again in onTerminate.
 */
package com.netease.gacha.application;

import android.content.Context;
import android.os.Build;
import android.os.StrictMode;
import android.support.multidex.MultiDexApplication;

import cn.sharesdk.framework.ShareSDK;

import com.netease.gacha.activities.EmptyService;
import com.netease.gacha.common.util.DeviceUtils;
import com.netease.gacha.common.util.StorageUtils;
import com.netease.gacha.common.util.media.ImageManager;
import com.netease.gacha.common.util.media.imagescan.ImageMetaManager;
import com.netease.gacha.module.config.ConfigInitializer;
import com.netease.gacha.push.PushConfig;
import com.netease.nis.bugrpt.CrashHandler;
import com.netease.pushservice.core.k;
import com.netease.pushservice.event.EventType;

/**
 * 应用类
 */
public class GachaApplication extends MultiDexApplication {

	private Context appContext;
	//推送服务管理类
	public k pushClient;
	//应用的产品域名
	private String domain;
	//应用的产品key
	private String productKey;
	//应用的产品版本
	private String productVersion;
	
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;

		// Only one crash handler is installed: the platform one in release builds, the local one
		// everywhere else.
		if(AppEnvironment.isRelease()) {
			//上线环境网易易盾错误收集
			CrashHandler.init(appContext);
		} else {
			/**非上线环境收集自己收集的错误**/
			LocalCrashHandler.getInstance().init(appContext);
		}
		// Everything in this branch is skipped when the check returns false; only EmptyService is
		// started then.
		if(com.netease.a.a.c.a(this)){
			AppEnvironment.context=appContext;
			initPushClient();
			//配置预初始化
			ConfigInitializer.init();
			com.netease.gacha.common.init.StartupInitializer.init(this,"");
			ImageManager.init(appContext);
			ShareSDK.initSDK(appContext);
			DeviceUtils.init(appContext);
			ImageMetaManager.getInstance(null, true);
			StorageUtils.prepare();
			com.netease.gacha.db.DatabaseManager.open();
			com.keyboard.utils.EmoticonsUtils.initEmoticonsDB(appContext);
			com.netease.gacha.common.util.CacheUtils.init(appContext);
		}else{
			EmptyService.start(appContext);
		}
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
		com.netease.gacha.db.DatabaseManager.close();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public void initPushClient() {
        /* 推送使用三部曲：
         * 1。初始化推送服务产品和日志
         * 2。创建推送实例
         * 3。配置推送服务*/
        UserInfoManager.setPushConnected(false);
        // StrictMode exists from GINGERBREAD on; permitAll lifts the thread policy so that disk or
        // network calls on this thread are not flagged.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.GINGERBREAD){   
       	 	StrictMode.ThreadPolicy policy=new StrictMode.ThreadPolicy.
       	 			Builder().permitAll().build();   
       	 	StrictMode.setThreadPolicy(policy);   
        } 
        
        // Runs before the instance is obtained and configured below.
        k.a(5);
        //创建推送服务实例
        pushClient = com.netease.pushservice.core.k.a();
        //配置推送服务
        pushClient.a(PushConfig.getAppKey(), PushConfig.getAppSecret(), appContext);
        //建立push通道
        startPushService();
        
    }

	/**
	 * Reads the domain, product key and version into fields, then opens the channel and registers
	 * connect and disconnect observers on the same client. It depends on pushClient having been
	 * configured in initPushClient first.
	 */
	private void startPushService(){
		//获取开发者配置文件中配置的参数：Domain、ProductKey、Version
		domain = pushClient.a("NETEASE_DOMAIN");
		productKey = pushClient.a("NETEASE_PRODUCT_KEY");
		productVersion = pushClient.a("NETEASE_PRODUCT_VERSION");
		pushClient.b(appContext);
		//启动push service，建立通道
		pushClient.a(appContext, domain, productKey, productVersion, null, new PushChannelListener(this));
		//注册SDK和tps连接成功事件监听
		pushClient.a(appContext,
				EventType.SERVICE_CONNECT, new PushConnectObserver(this));
		//注册SDK和tps断开连接事件监听
		pushClient.a(appContext,
				EventType.SERVICE_DISCONNECT, new PushDisconnectObserver(this));
	}
}
