/*
 * Shows the share and invite dialogs and posts to Sina Weibo. Both dialogs put a ShareGridAdapter
 * in a grid and switch on the tapped position to call a platform helper, then dismiss. A Weibo
 * post first calls configureWeiboSdk to register platform settings, builds SinaWeibo.ShareParams
 * text from a template chosen by tags or post type, and attaches an image of the kind named by
 * ShareImageTypeEnum. It then shares through a listener that toasts only on error.
 * shareWeiboWithTags falls through to shareWeiboPost when the tag list lacks the share tag.
 */
package com.netease.gacha.module.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareUtil {
    /**
     * Decides how imagePath is cast: PATH and URL as String, BITMAP as Bitmap, and NONE attaches
     * nothing.
     */
    public enum ShareImageTypeEnum {
        PATH, BITMAP, URL, NONE
    }

    public static void showShareDialog(Context context) {
        final AlertDialog dialog = DialogUtil.createCustomDialog(context, R.layout.dialog_share_gacha, R.style.DialogInOutAnimation, false, Gravity.CENTER);
        GridView gvShareList = (GridView) dialog.findViewById(R.id.grid_share);
        ShareGridAdapter adapter = new ShareGridAdapter(context);
        gvShareList.setAdapter(adapter);
        gvShareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Calls onShare on the chosen helper; QZone is reached through newInstance while
                // the other helpers use getInstance.
                switch (position) {
                    case 0:
                        WechatShareHelper.getInstance().onShare();
                        dialog.dismiss();
                        break;
                    case 1:
                        WechatMomentsShareHelper.getInstance().onShare();
                        dialog.dismiss();
                        break;
                    case 2:
                        SinaWeiboShareHelper.getInstance().onShare();
                        dialog.dismiss();
                        break;
                    case 3:
                        QQShareHelper.getInstance().onShare();
                        dialog.dismiss();
                        break;
                    case 4:
                        QZoneShareHelper.newInstance().onShare();
                        dialog.dismiss();
                        break;
                    case 5:
                        ClipboardShareHelper.copyAppLink(view.getContext());
                        dialog.dismiss();
                        break;
                }
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the circle's thumbnail and name above the same share grid, so every choice shares or
     * copies that circle.
     */
    public static void showInviteDialog(Context context, final CircleModel circle) {
        final AlertDialog dialog = DialogUtil.createCustomDialog(context, R.layout.dialog_invite_friend,
                R.style.DialogInOutAnimation, false, Gravity.CENTER);
        // The circle image id is loaded as a 48 by 48 thumbnail.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(circle.getImageID(), 48, 48);
        SimpleDraweeView circleIcon = (SimpleDraweeView) dialog.findViewById(R.id.sdv_circle_image);
        circleIcon.setImageURI(uri);

        TextView nameView = (TextView) dialog.findViewById(R.id.tv_name);
        nameView.setText(circle.getName());

        GridView gvShareList = (GridView) dialog.findViewById(R.id.grid_share);
        ShareGridAdapter adapter = new ShareGridAdapter(context);
        gvShareList.setAdapter(adapter);
        gvShareList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same position order as the share dialog, but each helper gets shareCircle and
                // position 5 copies the circle link.
                switch (position) {
                    case 0:
                        WechatShareHelper.getInstance().shareCircle(circle);
                        dialog.dismiss();
                        break;
                    case 1:
                        WechatMomentsShareHelper.getInstance().shareCircle(circle);
                        dialog.dismiss();
                        break;
                    case 2:
                        SinaWeiboShareHelper.getInstance().shareCircle(circle);
                        dialog.dismiss();
                        break;
                    case 3:
                        QQShareHelper.getInstance().shareCircle(circle);
                        dialog.dismiss();
                        break;
                    case 4:
                        QZoneShareHelper.newInstance().shareCircle(circle);
                        dialog.dismiss();
                        break;
                    case 5:
                        ClipboardShareHelper.copyCircleLink(view.getContext(), circle.getId());
                        dialog.dismiss();
                        break;
                }
            }
        });

        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public static void shareWeiboWithTags(boolean appClient, int postType, ShareImageTypeEnum shareImageTypeEnum,
                                          Object imagePath, String cardText, String detailUrl, boolean self,
                                          String title, ArrayList<String> tagsList, String desc, String username, String id) {
        // The filtered path applies only when some tag equals the share_post_tag_text resource,
        // ignoring case; otherwise every argument except tagsList goes to shareWeiboPost.
        boolean isFilterTags = false;
        if (containsTagIgnoreCase(tagsList, ResourceUtil.getString(R.string.share_post_tag_text))) {
            isFilterTags = true;
        }
        if (isFilterTags) {
            // Same as configureWeiboSdk(appClient); it runs first so the Weibo dev info in effect
            // for this share matches appClient.
            if (appClient) {
                configureWeiboSdk(true);
            } else {
                configureWeiboSdk(false);
            }
            SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
            // The template is filled in order with the card text, the post type string, the detail
            // URL and the share_from string.
            String text = String.format(ResourceUtil.getString(R.string.share_post_tag_weibo), cardText,
                    CirclePostModel.getTypeString(postType, "", false), detailUrl, ResourceUtil.getString(R.string.share_from));
            sp.setText(text);
            // imagePath is cast by the enum value, so an object of another type throws
            // ClassCastException; a null or empty value attaches no image.
            switch (shareImageTypeEnum) {
                case PATH:
                    String path = (String) imagePath;
                    if (!TextUtils.isEmpty(path)) {
                        sp.setImagePath(path);
                    }
                    break;
                case BITMAP:
                    Bitmap bmp = (Bitmap) imagePath;
                    if (bmp != null) {
                        sp.setImageData(bmp);
                    }
                    break;
                case URL:
                    String url = (String) imagePath;
                    if (!TextUtils.isEmpty(url)) {
                        sp.setImageUrl(url);
                    }
                    break;
                case NONE:
                    break;
            }
            // Only errors are reported; completion and cancel are silent.
            final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
            weibo.setPlatformActionListener(new PlatformActionListener() {
                public void onError(Platform platform, int action, Throwable t) {
                    ToastUtil.showErrorToast(R.string.share_failure);
                }

                public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                }

                public void onCancel(Platform platform, int action) {
                }
            });
            // SSO is turned off when sharing through the app client and on otherwise, the inverse
            // of appClient.
            if (appClient) {
                weibo.SSOSetting(false);
            } else {
                weibo.SSOSetting(true);
            }
            weibo.share(sp);
        } else {
            shareWeiboPost(appClient, postType, shareImageTypeEnum, imagePath, cardText, detailUrl, self, title, desc, username, id);
        }

    }

    private static boolean containsTagIgnoreCase(ArrayList<String> tags, String text) {
        // A null tag list or an empty text means no match; null entries never match because
        // equalsIgnoreCase returns false for null.
        if (TextUtils.isEmpty(text) || tags == null) {
            return false;
        }
        for (String tag : tags) {
            if (text.equalsIgnoreCase(tag)) {
                return true;
            }
        }
        return false;
    }

    public static void shareWeiboPost(boolean appClient, int postType, ShareImageTypeEnum shareImageTypeEnum,
                                      Object imagePath, String cardText, String detailUrl, boolean self,
                                      String title, String desc, String username, String id) {
        if (appClient) {
            configureWeiboSdk(true);
        } else {
            configureWeiboSdk(false);
        }
        SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
        String description = "";
        // Descriptions over 30 chars are cut to 30 plus "...", e.g. 45 chars become 33; a null
        // desc becomes an empty string.
        if (desc != null && desc.length() > 30) {
            description = desc.substring(0, 30) + "...";
        } else if (desc != null) {
            description = desc;
        }


        // Types 0 to 3 fill one template with name, type label, body and link. Self posts leave
        // the name empty and link detailUrl; others use username and the detail URL built from id.
        // Type 1 uses title as the body and type 3 adds the label "COS".
        switch (postType) {
            case 0:
                if (self) {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), "", "", description, detailUrl);
                    sp.setText(text);
                } else {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), username, "", description, ImageUrlBuilder.getDetailPostUrl(id));
                    sp.setText(text);
                }
                break;
            case 1:
                if (self) {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), "", "", title, detailUrl);
                    sp.setText(text);
                } else {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), username, "", title, ImageUrlBuilder.getDetailPostUrl(id));
                    sp.setText(text);
                }
                break;
            case 2:
                if (self) {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), "", "", description, detailUrl);
                    sp.setText(text);
                } else {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), username, "", description, ImageUrlBuilder.getDetailPostUrl(id));
                    sp.setText(text);
                }
                break;
            case 3:
                if (self) {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), "", "COS", description, detailUrl);
                    sp.setText(text);
                } else {
                    String text = String.format(ResourceUtil.getString(R.string.share_post_self), username, "COS", description, ImageUrlBuilder.getDetailPostUrl(id));
                    sp.setText(text);
                }
                break;
            // Type 7 sets text only for self posts, type 8 uses the full desc rather than the
            // shortened description, and any other type leaves the text unset.
            case 7:
                if (self) {
                    String text = String.format(ResourceUtil.getString(R.string.sync_topic_weibo), title, detailUrl);
                    sp.setText(text);
                }
                break;
            case 8:
                String text = String.format(ResourceUtil.getString(R.string.sync_dynamic_weibo), title, username, desc, detailUrl);
                sp.setText(text);
                break;
        }

        switch (shareImageTypeEnum) {
            case PATH:
                String path = (String) imagePath;
                if (!TextUtils.isEmpty(path)) {
                    sp.setImagePath(path);
                }
                break;
            case BITMAP:
                Bitmap bmp = (Bitmap) imagePath;
                if (bmp != null) {
                    sp.setImageData(bmp);
                }
                break;
            case URL:
                String url = (String) imagePath;
                if (!TextUtils.isEmpty(url)) {
                    sp.setImageUrl(url);
                }
                break;
            case NONE:
                break;
        }
        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
        weibo.setPlatformActionListener(new PlatformActionListener() {
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtil.showErrorToast(R.string.share_failure);
            }

            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
            }

            public void onCancel(Platform platform, int action) {
            }
        });
        if (appClient) {
            weibo.SSOSetting(false);
        } else {
            weibo.SSOSetting(true);
        }
        weibo.share(sp);
    }

    /**
     * Registers Weibo dev info with ShareByAppClient as "true" or "false", then either drops the
     * saved Weibo account and reinitialises the SDK for client sharing, or resets the
     * SinaWeiboShareHelper instance.
     */
    public static void configureWeiboSdk(boolean shareByAppClient) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("", "1");
        hashMap.put("SortId", "1");
        hashMap.put("AppKey", "");
        hashMap.put("AppSecret", "");
        hashMap.put("RedirectUrl", "https://api.weibo.com/oauth2/default.html");
        if (shareByAppClient) {
            hashMap.put("ShareByAppClient", "true");
        } else {
            hashMap.put("ShareByAppClient", "false");
        }
        hashMap.put("Enable", "true");
        ShareSDK.setPlatformDevInfo(SinaWeibo.NAME, hashMap);
        // The stored account is removed before initSDK, so client sharing starts with no saved
        // Weibo account.
        if (shareByAppClient) {
            ShareSDK.getPlatform(SinaWeibo.NAME).removeAccount();
            ShareSDK.initSDK(AppContext.getContext());
        } else {
            SinaWeiboShareHelper.resetInstance();
        }
    }

}
