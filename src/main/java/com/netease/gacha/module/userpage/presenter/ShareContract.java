/*
 * Declares reset plus follow, unfollow and block calls, each taking a user id.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface ShareContract extends BaseView{
    public void reset();
    public void follow(String uid);
    public void unfollow(String uid);
    public void block(String uid);
}
