/*
 * Declares saving an avatar by id and starting image picking, on top of BaseView.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface HeadPicContract extends BaseView{

    void saveAvatar(String avatarId);
    void pickImage();
}
