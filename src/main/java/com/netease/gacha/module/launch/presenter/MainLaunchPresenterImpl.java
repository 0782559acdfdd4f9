/*
 * Decides at launch whether to move on to the invitation screen. It holds no state, and its
 * lifecycle hooks do nothing. shouldShowInvitation answers at once but does the navigation later,
 * through an idle handler on the main message queue. The answer is true only when a saved token
 * exists and server time is still before its expiry.
 */
package com.netease.gacha.module.launch.presenter;

import android.content.Intent;
import android.os.MessageQueue;

import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.invitation.activity.InvitationActivity;
import com.netease.gacha.module.launch.activity.MainActivity;

public class MainLaunchPresenterImpl extends BasePresenter<MainActivity> implements MainLaunchPresenter {

    public MainLaunchPresenterImpl(MainActivity activity) {
        super(activity);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }


    @Override
    public boolean shouldShowInvitation() {
        String token = AppSettings.getToken();
        long tokenExpires = AppSettings.getTokenExpires();
        // For example, an expiry of 1000 with a server time of 999 returns true. A server time of
        // 1000 or more, or a null token, returns false and schedules nothing.
        if (token != null && DeviceUtil.getServerTimeMillis() < tokenExpires) {
            MainThreadUtils.addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    Intent intent = new Intent(activity, InvitationActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                    // Returning false removes the idle handler, so the jump happens once.
                    return false;
                }
            });
            return true;
        }
        return false;
    }
}
