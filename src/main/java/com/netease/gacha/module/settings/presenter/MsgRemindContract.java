/*
 * Declares the message reminder screen's actions: registering the @-friend listener, saving the
 * do-not-disturb settings, and sending or loading the @-friend remind mode.
 */
package com.netease.gacha.module.settings.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface MsgRemindContract extends BaseView {
    void setListener(MsgRemindPresenter.AtFriendRemindListener listener);
    void saveRemindSettings(boolean allowAtFriend, boolean allowReceiveMsgsBetween,
            String noDisturbStartTime, String noDisturbEndTime);
    void updateAtFriendRemind(int remindMode);
    void loadAtFriendRemind();
}
