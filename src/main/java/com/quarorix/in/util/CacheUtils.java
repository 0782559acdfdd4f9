/*
 * Compares version strings and checks whether the package in WEIXIN_PACKAGE is installed. When an
 * order is handed over, it shows the outcome as a toast through ActivityUtils. pendingPay is
 * static state shared by the whole process; init and startWeixinPay reset it to null.
 */
package com.quarorix.in.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quarorix.in.activity.QuarorixInApp;

import org.json.JSONObject;

/**
 * Version checks and the hand-over of a submitted order to the pay client.
 * Payment is a billing service that is not rebuilt here: the pay client is never reached, so a
 * submitted order stays unpaid and the user is told so.
 */
public class CacheUtils {
    private static final String WEIXIN_PACKAGE = "com.tencent.mm";
    private static JSONObject pendingPay;

    public static void init() {
        pendingPay = null;
    }

    /**
     * Compares dotted versions part by part: negative when a is older than b. An empty b is never
     * newer.
     */
    public static int compareVersion(String a, String b) {
        // The checks run in this order, so two empty versions compare as 0 and an empty a against
        // a non-empty b gives -1.
        if (TextUtils.isEmpty(b)) {
            return 0;
        }
        if (TextUtils.isEmpty(a)) {
            return -1;
        }
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // The shorter version is padded with zeros. "1.0" vs "1" gives 0, and "1.2" vs "1.10"
        // gives -1 because 2 < 10 as numbers.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? parse(pa[i]) : 0;
            int y = i < pb.length ? parse(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Surrounding spaces are trimmed. A part that is not a number, such as "3-beta",
            // counts as 0.
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isWeixinInstalled() {
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent. It needs
            // QuarorixInApp to hold an application already.
            QuarorixInApp.getInstance().getApplication().getPackageManager().getPackageInfo(WEIXIN_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isWeixinSupported() {
        return isWeixinInstalled();
    }

    public static JSONObject getPendingPay() {
        return pendingPay;
    }

    /**
     * Stand-in for the pay client: it cannot charge, so the order stays unpaid. An answer other
     * than code 1 was refused by the server, whose message is shown, as the order list does.
     */
    public static void startWeixinPay(Activity activity, JSONObject response, int payType) {
        pendingPay = null;
        JSONObject answer = response.optJSONObject("response");
        // An answer with code 1 gets a fixed notice that the order is unpaid; any other code shows
        // the server's msg. Both are shown with the error icon.
        ActivityUtils.showToastWithIcon(activity, answer.optInt("code") == 1 ? "支付未完成，订单待支付" : answer.optString("msg"), false);
    }
}
