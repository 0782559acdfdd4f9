/*
 * Handles a link opened from a browser by turning its query-like data into a jump to an in-app
 * screen. onCreate keeps the intent's data string. If one of three main screens is already on the
 * activity stack, the link is handled on the next main-loop pass. Otherwise the splash screen is
 * launched first and handling waits 5000 ms. This activity finishes at once in both branches, and
 * the delayed handleUri still uses it as the context for starting the target screen. handleUri
 * strips the scheme prefix, splits the string into key/value pairs and dispatches on the type key.
 */
package com.netease.gacha.module.launch.presenter;

import android.content.ComponentName;
import android.content.Intent;

import com.netease.gacha.config.ServerConfig;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.GuestModeDiscoveryActivity;
import com.netease.gacha.module.launch.activity.LaunchFromBrowserActivity;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.splash.activity.SplashActivity;
import com.netease.gacha.module.tag.activity.TagResultActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.WebActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class LaunchFromBrowserPresenter extends BasePresenter<LaunchFromBrowserActivity> {
    /**
     * Raw data string of the launching intent, consumed later by handleUri.
     */
    private String uri;

    public LaunchFromBrowserPresenter(LaunchFromBrowserActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        uri = activity.getIntent().getDataString();
        // A delay of 0 still defers handling until after onCreate returns.
        if (isActivityOpen(MainPageActivity.class) || isActivityOpen(LoginActivity.class) || isActivityOpen(GuestModeDiscoveryActivity.class)) {
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleUri();
                }
            }, 0);
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            String packageName = AppContext.getContext().getPackageName();
            ComponentName cn = new ComponentName(packageName, SplashActivity.class.getName());
            intent.setComponent(cn);
            activity.startActivity(intent);
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleUri();
                }
            }, 5000);
        }
        // Runs before either posted handleUri call.
        activity.finish();
    }

    private void handleUri() {
        // Drops as many leading characters as the prefix is long, without checking that the prefix
        // is actually there.
        uri = uri.substring("gachauri://".length());
        try {
            // The whole remainder is decoded here, and each value is decoded again below. For
            // example, type=1&entryid=42 yields type 1 and entryid 42 and opens
            // PostDetailAllActivity with 42.
            uri = URLDecoder.decode(uri, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        HashMap<String, String> map = new HashMap<>();
        String[] pairs = uri.split("&");
        for (String str : pairs) {
            // Only pairs with exactly one '=' are kept. Text like a=b=c or flag is skipped. a= is
            // also skipped, because split drops the trailing empty string.
            String[] kv = str.split("=");
            if (kv.length == 2) {
                try {
                    map.put(kv[0], URLDecoder.decode(kv[1], "utf-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
        // A non-empty map must contain type, because a switch on a null String throws
        // NullPointerException.
        if (map.size() > 0) {
            switch (map.get("type")) {
                // Types 4 and 8, and any unlisted value, fall through without opening anything.
                case "0":
                    MyCircleActivity.start(activity, map.get("entryid"));
                    break;

                case "1":
                    PostDetailAllActivity.start(activity, map.get("entryid"));
                    break;

                case "2":
                    // entryid must parse as a long here, or Long.parseLong throws
                    // NumberFormatException.
                    GDanDetailActivity.start(activity, Long.parseLong(map.get("entryid")));
                    break;

                case "3":
                    UserPageActivity.startUserPage(activity, map.get("entryid"));
                    break;

                // Types 5 and 6 both open tag results, keyed by entryname rather than entryid.
                case "5":
                case "6":
                    TagResultActivity.start(activity, map.get("entryname"));
                    break;

                case "7":
                    // entryname is appended as a path to the configured web base URL.
                    WebActivity.start(activity, ServerConfig.getWebBaseUrl() + map.get("entryname"));
                    break;

                case "9":
                    PostDetailAllActivity.startSticky(activity, map.get("entryid"), false);
                    break;

                case "10":
                    FollowPostActivity.start(activity, map.get("entryid"));
                    break;
            }
        }
    }

    /**
     * Reports whether an instance of the class is currently held in ActivityStack.
     */
    private boolean isActivityOpen(Class activityClass) {
        return ActivityStack.getInstance().containsActivity(activityClass);
    }
}
