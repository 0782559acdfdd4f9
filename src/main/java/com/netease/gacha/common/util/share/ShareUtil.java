/*
 * Builds the share and invite dialogs and sends posts to Sina Weibo through ShareSDK. Both dialogs
 * fill a grid with a ShareGridAdapter and pass the dialog instance to their click listeners.
 * Posting starts at shareTaggedPost. It checks the post tags and either formats its own tag text
 * or hands off to sharePost. Both paths call configureWeibo to register the Weibo platform info
 * and initialise the SDK, then build SinaWeibo.ShareParams with text and an optional image, attach
 * a result listener and call share. The shareByAppClient flag drives both the ShareByAppClient
 * entry in configureWeibo and, negated, the SSOSetting call.
 */
package com.netease.gacha.common.util.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.helper.ImageUriUtils;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ShareUtil {

    /**
     * 展示分享对话框
     * @param context context
     */
    public static void showShareDialog(Context context) {
        // The grid and cancel button are looked up on the dialog itself, so the layout must
        // contain grid_share and btn_cancel; if either lookup returns null, the next call on it
        // throws NullPointerException.
        AlertDialog shareDialog = DialogUtil.createDialog(context, R.layout.dialog_share_gacha,
                R.style.DialogInOutAnimation, false, Gravity.CENTER);
        GridView shareGrid = (GridView) shareDialog.findViewById(R.id.grid_share);
        shareGrid.setAdapter(new ShareGridAdapter(context));
        shareGrid.setOnItemClickListener(new ShareItemClickListener(shareDialog));
        Button btnCancel = (Button) shareDialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new ShareCancelClickListener(shareDialog));
    }

    /**
     * 展示邀请的分享对话框
     * @param context context
     * @param circleUrl circleUrl
     */
    public static void showInviteDialog(Context context, Uri circleUrl, String circleName,
            String dialogDesc, String url) {
        // Same setup as showShareDialog but with the invite layout, which also shows the circle
        // image and name; circleName, dialogDesc and url go to InviteItemClickListener together
        // with the dialog.
        AlertDialog shareDialog = DialogUtil.createDialog(context, R.layout.dialog_invite_friend,
                R.style.DialogInOutAnimation, false, Gravity.CENTER);
        SimpleDraweeView sdvCircle = (SimpleDraweeView) shareDialog.findViewById(R.id.sdv_circle_image);
        sdvCircle.setImageURI(circleUrl);
        TextView tvCircleName = (TextView) shareDialog.findViewById(R.id.tv_name);
        tvCircleName.setText(circleName);
        GridView shareGrid = (GridView) shareDialog.findViewById(R.id.grid_share);
        shareGrid.setAdapter(new ShareGridAdapter(context));
        shareGrid.setOnItemClickListener(new InviteItemClickListener(circleName, dialogDesc, url, shareDialog));
        Button btnCancel = (Button) shareDialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new InviteCancelClickListener(shareDialog));
    }

    /**
     * When postTags holds the share_post_tag_text string (compared case-insensitively), the text
     * is built here from title, the type name, postUrl and share_from, and isSelf, articleTitle,
     * postContent, userName and userIconUrl are unused. Any other tag list, including null, goes
     * to sharePost with the same arguments minus postTags. img must match shareImageType: a String
     * for PATH or URL and a Bitmap for BITMAP, or the cast throws ClassCastException; NONE
     * attaches no image.
     */
    public static void shareTaggedPost(boolean shareByAppClient, int type, ShareImageTypeEnum shareImageType, Object img, String title, String postUrl,
                               boolean isSelf, String articleTitle, ArrayList<String> postTags, String postContent, String userName, String userIconUrl) {
        if(containsTag(postTags, ResourceUtil.getString(R.string.share_post_tag_text))) {
            if (shareByAppClient) {
                configureWeibo(true);
            } else {
                configureWeibo(false);
            }
            SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();
            // An unknown type yields an empty type name, so the text still formats; for example,
            // type 7 puts "" in the second slot.
            String weiboText = String.format(ResourceUtil.getString(R.string.share_post_tag_weibo), title,
                    getPublishTypeName(type), postUrl, ResourceUtil.getString(R.string.share_from));
            params.setText(weiboText);

            // An empty path or URL, or a null bitmap, leaves the params without an image instead
            // of failing.
            switch (shareImageType) {
                case PATH:
                    String path = (String) img;
                    if (!TextUtils.isEmpty(path))
                        params.setImagePath(path.toString());
                    break;
                case BITMAP:
                    Bitmap bitmap = (Bitmap) img;
                    if (bitmap != null)
                        params.setImageData(bitmap);
                    break;
                case URL:
                    String url = (String) img;
                    if (!TextUtils.isEmpty(url))
                        params.setImageUrl(url.toString());
                    break;
            }
            Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            // This branch reports results through ShareActionListener, while sharePost uses
            // InviteActionListener.
            weibo.setPlatformActionListener(new ShareActionListener());

            // SSOSetting gets the opposite of shareByAppClient: true passes false, and false
            // passes true.
            if (shareByAppClient) {
                weibo.SSOSetting(false);
            } else {
                weibo.SSOSetting(true);
            }
            weibo.share(params);
        } else {
            sharePost(shareByAppClient, type, shareImageType, img, title, postUrl, isSelf, articleTitle, postContent, userName, userIconUrl);
        }
    }

    /**
     * Maps publish types 0 to 3 to the topic, atricle, ikon and cos strings; any other value, such
     * as -1 or 4, returns the empty string.
     */
    private static String getPublishTypeName(int pubType) {
        String result = "";
        switch (pubType) {
            case 0:
                result = ResourceUtil.getString(R.string.publish_type_topic);
                break;
            case 1:
                result = ResourceUtil.getString(R.string.publish_type_atricle);
                break;
            case 2:
                result = ResourceUtil.getString(R.string.publish_type_ikon);
                break;
            case 3:
                result = ResourceUtil.getString(R.string.publish_type_cos);
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Case-insensitive membership test. An empty or null tag, or a null list, gives false, and a
     * null entry never matches because equalsIgnoreCase(null) is false. For example, tag "Foo"
     * matches the entry "foo".
     */
    private static boolean containsTag(ArrayList<String> postTags, String tag) {
        if(TextUtils.isEmpty(tag) || postTags == null) {
            return false;
        }
        boolean findTag = false;
        for(String singleTag : postTags) {
            if(tag.equalsIgnoreCase(singleTag)) {
                findTag = true;
                break;
            }
        }
        return findTag;
    }


    /**
     * Tells the share methods how to cast img: PATH and URL expect a String, BITMAP expects a
     * Bitmap, and NONE skips the image.
     */
    public enum ShareImageTypeEnum{
        PATH,
        BITMAP,
        URL,
        NONE
    }

    /**
     * Fills the share_post_self format with four arguments chosen by type: a name, a fixed type
     * label, a body and a last value. When isSelf is true, the name is a fixed first-person string
     * and the last value is postUrl. Otherwise the name is userName and the last value is
     * ImageUriUtils.getUrl(userIconUrl).
     */
    public static void sharePost(boolean shareByAppClient, int type, ShareImageTypeEnum shareImageType, Object img, String title, String postUrl,
                                 boolean isSelf, String articleTitle, String postContent, String userName, String userIconUrl) {
        if (shareByAppClient) {
            configureWeibo(true);
        } else {
            configureWeibo(false);
        }
        SinaWeibo.ShareParams params = new SinaWeibo.ShareParams();

        // The body is cut to its first 30 characters with no ellipsis, so 45 characters become 30,
        // and null becomes empty so it never prints as "null"; articleTitle is not trimmed.
        if (postContent != null && postContent.length() > 30)
            postContent = postContent.substring(0, 30);
        else if(postContent == null) {
            postContent = "";
        }

        // Type 1 uses articleTitle as the body instead of postContent; a type outside 0 to 3
        // matches no case and the params are shared with no text set.
        switch (type) {
            case 0:
                if (isSelf) {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self), "我",
                            "话题", postContent, postUrl);
                    params.setText(weiboText);
                } else {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self),
                            userName, "话题", postContent, ImageUriUtils.getUrl(userIconUrl));
                    params.setText(weiboText);
                }
                break;
            case 1:
                if (isSelf) {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self), "我",
                            "文章", articleTitle, postUrl);
                    params.setText(weiboText);
                } else {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self), userName,
                            "文章", articleTitle, ImageUriUtils.getUrl(userIconUrl));
                    params.setText(weiboText);
                }
                break;
            case 2:
                if (isSelf) {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self), "我",
                            "插画", postContent, postUrl);
                    params.setText(weiboText);
                } else {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self),
                            userName, "插画", postContent, ImageUriUtils.getUrl(userIconUrl));
                    params.setText(weiboText);
                }
                break;
            case 3:
                if (isSelf) {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self), "我",
                            "COS", postContent, postUrl);
                    params.setText(weiboText);
                } else {
                    String weiboText = String.format(ResourceUtil.getString(R.string.share_post_self),
                            userName, "COS", postContent, ImageUriUtils.getUrl(userIconUrl));
                    params.setText(weiboText);
                }
                break;
        }

        switch (shareImageType) {
            case PATH:
                String path = (String) img;
                if (!TextUtils.isEmpty(path))
                    params.setImagePath(path.toString());
                break;
            case BITMAP:
                Bitmap bitmap = (Bitmap) img;
                if (bitmap != null)
                    params.setImageData(bitmap);
                break;
            case URL:
                String url = (String) img;
                if (!TextUtils.isEmpty(url))
                    params.setImageUrl(url.toString());
                break;
        }
        Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new InviteActionListener());

        if (shareByAppClient) {
            weibo.SSOSetting(false);
        } else {
            weibo.SSOSetting(true);
        }
        weibo.share(params);
    }

    /**
     * Registers Weibo device info with ShareSDK, storing ShareByAppClient as the string "true" or
     * "false". With the app client, the stored Weibo account is removed and the SDK is initialised
     * with the application context. Otherwise initialisation is left to ShareHelper.initShareSdk.
     */
    public static void configureWeibo(boolean shareByAppClient) {
        HashMap<String, Object> hashMap = new HashMap<String, Object>();
        hashMap.put("Id", "1");
        hashMap.put("SortId", "1");
        hashMap.put("AppKey","YOUR_WEIBO_APP_KEY");
        hashMap.put("AppSecret","YOUR_WEIBO_APP_SECRET");
        hashMap.put("RedirectUrl","https://api.weibo.com/oauth2/default.html");
        if (shareByAppClient) {
            hashMap.put("ShareByAppClient","true");
        } else {
            hashMap.put("ShareByAppClient","false");
        }
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMap);

        if (shareByAppClient) {
            ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
            ShareSDK.initSDK(AppContext.getContext());
        } else {
            ShareHelper.initShareSdk();
        }
    }

    /**
     * Cuts strings longer than 30 characters to 30 plus "...", so a 40-character input returns 33
     * characters. Shorter input is returned as is, and null throws NullPointerException.
     */
    public static String ellipsize(String input) {
        if (input.length() > 30) {
            return input.substring(0, 30) + "...";
        } else {
            return input;
        }
    }
}
