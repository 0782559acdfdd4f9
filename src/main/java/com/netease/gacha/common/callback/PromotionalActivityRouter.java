/*
 * Opens the screen for a tapped promotional item. The item's type is checked first: types 1 and 2
 * open the click URL in WebActivity. Every other type dispatches on the link type instead. In that
 * path the click URL is reused as the ID for native post, user, circle, list and follow-post
 * screens, and anything left over opens the Inpin home or a web page.
 */
package com.netease.gacha.common.callback;

import android.content.Context;
import android.content.Intent;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.model.PromotionalActivitiesModel;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.activity.MyCircleActivity;
import com.netease.gacha.module.postdetail.activity.FollowPostActivity;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;
import com.netease.gacha.module.userpage.activity.GDanDetailActivity;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.module.web.activity.WebActivity;
import com.netease.inpin.InpinPageLauncher;

public class PromotionalActivityRouter {
    public static void open(Context context, PromotionalActivitiesModel promotionalActivitiesModel) {

        String url = promotionalActivitiesModel.getClickUrl();
        switch (promotionalActivitiesModel.getType()) {
            case 1: {
                Intent intent = new Intent(context, WebActivity.class);
                // For type 1 the page is told whether the WeChat client is installed, through a
                // weichart parameter. For example, a url "a/b" becomes "a/b?weichart=1" when the
                // client is valid and "a/b?weichart=0" when it is not.
                Platform sharePlatform = ShareSDK.getPlatform(Wechat.NAME);
                boolean isWechatClientValid = sharePlatform.isClientValid();
                url += "?weichart=" + (isWechatClientValid ? "1" : "0");
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            }
            case 2: {
                Intent intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", url);
                context.startActivity(intent);
                break;
            }
            default:
                openByLinkType(context, promotionalActivitiesModel);
                break;
        }
    }

    private static void openByLinkType(Context context, PromotionalActivitiesModel promotionalActivitiesModel) {
        switch (promotionalActivitiesModel.getLinkType()) {
            case 0: {
                PostDetailAllActivity.start(context, promotionalActivitiesModel.getClickUrl());
                break;
            }
            case 1: {
                UserPageActivity.startUserPage(context, promotionalActivitiesModel.getClickUrl());
                break;
            }
            case 2: {
                MyCircleActivity.start(context, promotionalActivitiesModel.getClickUrl());
                break;
            }
            case 3: {
                // Link type 3 needs a click URL that parses as a long. A value that fails to parse
                // opens nothing and the method returns quietly.
                try {
                    GDanDetailActivity.start(context, Long.parseLong(promotionalActivitiesModel.getClickUrl()));
                } catch (Exception e) {
                }
                break;
            }
            case 5: {
                PostDetailAllActivity.startSticky(context, promotionalActivitiesModel.getClickUrl(), false);
                break;
            }
            case 6: {
                FollowPostActivity.start(context, promotionalActivitiesModel.getClickUrl());
                break;
            }
            // Every link type not listed above, 4 included, lands here. A URL containing
            // "inpin/homepage" opens the Inpin home; any other URL opens in WebActivity.
            default: {
                if (promotionalActivitiesModel.getClickUrl().contains("inpin/homepage")) {
                    //游客模式下先提示登录
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(context);
                        // Returning here means the Inpin page is not launched in this call.
                        return;
                    }
                    InpinPageLauncher.launch(context);
                } else {
                    Intent intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", promotionalActivitiesModel.getClickUrl());
                    context.startActivity(intent);
                }
                break;
            }
        }
    }
}
