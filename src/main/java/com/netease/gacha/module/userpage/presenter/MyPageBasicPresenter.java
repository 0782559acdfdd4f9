/*
 * Ties the shared user-page presenter to the current account: its user-info change hook reloads
 * userInfo and uid from the session cache and sends no request.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.userpage.activity.MyPageFragment;

public class MyPageBasicPresenter extends UserPageInfoPresenter<MyPageFragment> {

    public MyPageBasicPresenter(MyPageFragment fragment) {
        super(fragment);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onUserInfoChanged() {
        userInfo = SessionCache.getUserInfo();
        uid = SessionCache.getAccountKey();
    }

}
