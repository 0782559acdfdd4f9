/*
 * Holds process-wide state for the picture products: the host Application, host-supplied providers
 * and identifiers, screen metrics, an AppController and a registry of products keyed by type. The
 * host must call setApplication before init or before anything that reaches getApplication,
 * because that method ends the process when no Application is set. init then derives screen sizes,
 * builds the controller and the visitor info, configures ApiConfig and registers the six products.
 * The current product is chosen by type through setProductType or switchProductType. The static
 * version helpers read the package manager and the manifest meta-data.
 */
package com.quarorix.in.activity;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.quarorix.in.R;
import com.quarorix.in.common.ApiConfig;
import com.quarorix.in.common.BitmapLoader;
import com.quarorix.in.controller.AppController;
import com.quarorix.in.entity.VisitorInfo;
import com.quarorix.in.product.CalendarProduct;
import com.quarorix.in.product.LomoProduct;
import com.quarorix.in.product.PShellProduct;
import com.quarorix.in.product.PhBookProduct;
import com.quarorix.in.product.ProductBase;
import com.quarorix.in.product.SixInPicProduct;
import com.quarorix.in.product.TshirtProduct;
import com.quarorix.in.sdk.Config;
import com.quarorix.in.sdk.CustomAlbumProvider;
import com.quarorix.in.sdk.QuarorixInSDK;
import com.quarorix.in.sdk.TokenProvider;
import com.quarorix.in.util.PayModels;

import java.util.HashMap;
import java.util.Map;

public class QuarorixInApp {
    /**
     * Created lazily by the synchronized getInstance, so there is one per process.
     */
    private static QuarorixInApp instance;
    /**
     * Holds keys 0 to 5 after registerProducts. Before that it is empty, and getCurrentProduct
     * returns null.
     */
    private Map<Integer, ProductBase> products = new HashMap<Integer, ProductBase>();
    /**
     * Starts at 0, which maps to LomoProduct once the products are registered.
     */
    private int productType;
    public Application application;
    private AppController controller;
    private CustomAlbumProvider albumProvider;

    private TokenProvider tokenProvider;
    /**
     * Volatile, so a write made in init is seen by other threads without locking.
     */
    private volatile int screenWidthPx;
    private volatile int screenWidthDp;

    private VisitorInfo visitorInfo;
    private Config config;
    private String userName;
    private String sessionId;
    private String channel;
    private String deviceId;
    private int appFlavor;

    public static synchronized QuarorixInApp getInstance() {
        if (instance == null) {
            Log.e("QuarorixInApplication", "create QuarorixInApplication");
            instance = new QuarorixInApp();
        }
        return instance;
    }

    public void init() {
        // The bitmap height cap is 1.2 screen heights, truncated: a screen 1920 px tall gives
        // 2304.
        BitmapLoader.maxHeight = (int) (getApplication().getResources()
                .getDisplayMetrics().heightPixels * 1.2);
        screenWidthPx = getApplication().getResources().getDisplayMetrics().widthPixels;
        float density = getApplication().getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest dp: 1080 px at density 2.75 is
        // 392.7, which becomes 393.
        screenWidthDp = (int) (screenWidthPx / density + 0.5f);
        controller = new AppController();
        controller.init();
        initVisitor();

        ApiConfig.init(getApplication());

        // Registration comes last; until it runs, no product can be selected.
        registerProducts();
    }

    public void registerProducts() {
        // The keys are the type numbers that callers pass to switchProductType and setProductType.
        products.put(0, new LomoProduct());
        products.put(1, new SixInPicProduct());
        products.put(2, new TshirtProduct());
        products.put(3, new PShellProduct());
        products.put(4, new PhBookProduct());
        products.put(5, new CalendarProduct());
    }

    /**
     * Returns null when productType has no registered product, for example before init.
     */
    public ProductBase getCurrentProduct() {
        return products.get(productType);
    }

    /**
     * Unlike setProductType, this also stores the type in the SDK config and saves it, so the SDK
     * config must be ready.
     */
    public ProductBase switchProductType(int type) {
        if (products.containsKey(type)) {
            productType = type;
            QuarorixInSDK.getInstance().getConfig().setCurProductType(productType);
            QuarorixInSDK.getInstance().saveConfig();
            return products.get(productType);
        }
        // An unregistered type changes nothing; the caller tells the user it is not supported.
        return null;
    }

    /**
     * Changes the type in memory only, and throws for an unregistered type such as 6.
     */
    public void setProductType(int type) {
        if (products.containsKey(type)) {
            productType = type;
        } else {
            throw new IllegalArgumentException("wrong productType!");
        }
    }

    public void initVisitor() {
        visitorInfo = VisitorInfo.getInstance();
    }

    public AppController getController() {
        return controller;
    }

    public int getScreenWidthDp() {
        return screenWidthDp;
    }

    public VisitorInfo getVisitorInfo() {
        return visitorInfo;
    }

    /**
     * Ends the process with System.exit(0) when setApplication was never called, so callers never
     * receive null.
     */
    public Application getApplication() {
        if (application == null) {
            Log.e("QuarorixInApplication", "host app not initialized");
            System.exit(0);
        }
        return application;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        // On a read, this falls back to the SDK's config once the SDK reports that its config is
        // initialized. A config set through setConfig is returned as it is.
        if (config == null && QuarorixInSDK.isInitConfig()) {
            config = QuarorixInSDK.getInstance().getConfig();
        }
        return config;
    }

    public void setAlbumProvider(CustomAlbumProvider albumProvider) {
        this.albumProvider = albumProvider;
    }

    public CustomAlbumProvider getAlbumProvider() {
        return this.albumProvider;
    }

    public void setTokenProvider(TokenProvider tokenProvider) {
        this.tokenProvider = tokenProvider;
    }

    public TokenProvider getTokenProvider() {
        Log.e("QuarorixInApplication", "getTokenProvider");
        return this.tokenProvider;
    }

    public boolean hasAlbumProvider() {
        return this.albumProvider != null;
    }

    public void setApplication(Application application) {
        this.application = application;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getChannel() {
        return channel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setAppFlavor(int appFlavor) {
        this.appFlavor = appFlavor;
    }

    public int getAppFlavor() {
        return this.appFlavor;
    }

    public View createContentView() {
        LayoutInflater inflater = LayoutInflater.from(QuarorixInApp.getInstance().getApplication());
        // With a null root, the inflated root's layout params are not applied until the caller
        // adds the view to a parent.
        return inflater.inflate(R.layout.lofterin_content_frame, null, false);
    }

    public String getAppName() {
        // Flavor 0 yields "QUARORIX"; every other value yields an empty string.
        switch (appFlavor) {
            case 0:
                return "QUARORIX";
            default:
                return "";
        }
    }

    /**
     * The static helpers read instance directly, so getInstance must have run first. This one
     * reads the version name of the package named by the string resource app_package, and it logs
     * and returns null on any failure.
     */
    public static String getHostVersionName() {
        Application application = instance.getApplication();
        try {
            // getIdentifier returns 0 for a missing resource, which makes getString throw; the
            // catches below turn that into null.
            PackageInfo pInfo = application.getPackageManager().getPackageInfo(application.getString(getStringResId("app_package")), 0);
            return pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("QuarorixInApplication", "getHostVersionName: " + e);
        } catch (Exception e) {
            Log.e("QuarorixInApplication", "getHostVersionName: " + e);
        }
        return null;
    }

    /**
     * Reads YIN_VERSION_NAME from this app's manifest meta-data. If there is no meta-data bundle,
     * the resulting NullPointerException is caught by the second catch and null is returned.
     */
    public static String getQuarorixInVersionName() {
        Application application = instance.getApplication();
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("YIN_VERSION_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("QuarorixInApplication", "getQuarorixInVersionName: " + e);
        } catch (Exception e) {
            Log.e("QuarorixInApplication", "getQuarorixInVersionName: " + e);
        }
        return null;
    }

    /**
     * The same lookup as above, for YIN_SDK_VERSION_NAME.
     */
    public static String getSdkVersionName() {
        Application application = instance.getApplication();
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(),
                    PackageManager.GET_META_DATA);
            return appInfo.metaData.getString("YIN_SDK_VERSION_NAME");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("QuarorixInApplication", "getSdkVersionName: " + e);
        } catch (Exception e) {
            Log.e("QuarorixInApplication", "getSdkVersionName: " + e);
        }
        return null;
    }

    /**
     * The same lookup, for YIN_VERSION_CODE. If the manifest stores the value as a number,
     * Bundle.getString returns null instead of its text.
     */
    public static String getQuarorixInVersionCode() {
        Application application = instance.getApplication();
        try {
            ApplicationInfo appInfo = application.getPackageManager().getApplicationInfo(
                    application.getPackageName(),
                    PackageManager.GET_META_DATA);

            return appInfo.metaData.getString("YIN_VERSION_CODE");
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("QuarorixInApplication", "getQuarorixInVersionCode: " + e);
        } catch (Exception e) {
            Log.e("QuarorixInApplication", "getQuarorixInVersionCode: " + e);
        }
        return null;
    }

    /**
     * Returns 0 when no string resource has that name.
     */
    private static int getStringResId(String name) {
        Application application = instance.getApplication();
        return application.getResources()
                .getIdentifier(name, "string", application.getPackageName());
    }

    public boolean isDebuggable() {
        // True when the application's flags mark it debuggable.
        return (instance.getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean startPay2(org.json.JSONObject jsonObject, PayModels.PayCallback payCallback) {
        // Delegates to the SDK with pay type 2 and returns the SDK's answer.
        return QuarorixInSDK.getInstance().startPay(2, jsonObject, payCallback);
    }

    public boolean isSupportPay2() {
        return QuarorixInSDK.getInstance().isSupportPay(2);
    }

    public int getColorValue(int colorId) {
        return getApplication().getResources().getColor(colorId);
    }

    public boolean isLoggedIn() {
        // TextUtils.isEmpty treats null and "" alike, so a missing token counts as logged out.
        return !TextUtils.isEmpty(VisitorInfo.getUserToken());
    }
}
