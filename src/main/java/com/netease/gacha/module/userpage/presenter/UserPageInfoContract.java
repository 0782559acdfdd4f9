/*
 * Joins a click listener with BaseView and adds calls to read the uid and user model, load and
 * refresh the info, change the avatar by id and follow the user. UserPageInfoPresenter implements
 * it.
 */
package com.netease.gacha.module.userpage.presenter;

import android.view.View;

import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.presenter.BaseView;

public interface UserPageInfoContract extends View.OnClickListener, BaseView{
    void updateAvatar(String avatarId);

    public String getUid();

    public void onUserInfoChanged();

    public ModifyUserInfoModel getUserInfo();

    public void loadUserInfo();

    public void onRefresh();

    public void followUser();

}
