/*
 * Picks channel-specific splash artwork and, for the Google Play channel, opens this app's store
 * page. Both decisions read the build channel name from ChannelUtil.
 */
package com.netease.gacha.common.util;

import android.content.Intent;
import android.net.Uri;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;

public class ChannelUtils {
    /**
     * Returns 0 when offline or when the channel matches none of the three store names, so 0 means
     * no channel logo was chosen.
     */
    public static int getSplashLogoRes(boolean isOnline){
        int res=0;
        if(!isOnline) {
            return res;
        }
        if(ChannelUtil.getChannelName().equals("GStore_Baidu")||"betaOnline".equals("GStore_Baidu")){
            res=R.drawable.splash_logo_baidu;
        } else if(ChannelUtil.getChannelName().equals("GStore_360")||"betaOnline".equals("GStore_360")){
            res=R.drawable.splash_logo_360;
        }else if(ChannelUtil.getChannelName().equals("GStore_PPTaobao")||"betaOnline".equals("GStore_PPTaobao")){
            res=R.drawable.splash_logo_pp;
        }
        return res;
    }

    public static boolean openGooglePlayStore(){
        boolean hasOpened=false;
        // endsWith rather than equals, so any channel name with this suffix qualifies. NEW_TASK is
        // set because the activity is started from the application context rather than from an
        // Activity.
        if(ChannelUtil.getChannelName().endsWith("GStore_Googleplay")) {
            String packagename = AppContext.getContext().getPackageName();
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setData(Uri.parse("https://play.google.com/store/apps/details?id="+packagename));
            AppContext.getContext().startActivity(i);
            hasOpened=true;
        }
        return hasOpened;
    }
}
