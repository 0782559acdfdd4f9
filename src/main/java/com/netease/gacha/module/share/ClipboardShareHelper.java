/*
 * Copies share text to the system clipboard: app, circle and favorite links are built from a
 * resource or from the web base URL plus a path, then copyToClipboard stores them as plain text
 * and shows a success toast.
 */
package com.netease.gacha.module.share;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.config.ServerConfig;

public class ClipboardShareHelper {

    public static void copyAppLink(Context context) {
        copyToClipboard(context, ResourceUtil.getString(R.string.share_gacha_circle));
    }

    public static void copyCircleLink(Context context, String circleId) {
        // E.g. circle id "42" becomes the web base URL followed by "circle/42"; favorites follow
        // the same pattern with "detail/favorite/".
        copyToClipboard(context, ServerConfig.getWebBaseUrl() + "circle/" + circleId);
    }

    public static void copyFavoriteLink(Context context, long favoriteId) {
        copyToClipboard(context, ServerConfig.getWebBaseUrl() + "detail/favorite/" + favoriteId);
    }

    private static void copyToClipboard(Context context, String text) {
        // The success toast is shown right after setPrimaryClip, with no result checked.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("text", text);
        clipboard.setPrimaryClip(clipData);
        ToastUtil.showSuccessToast(R.string.toast_copy_to_paste_board);
    }

    public static void copyText(Context context,String text) {
        copyToClipboard(context, text);
    }
}
