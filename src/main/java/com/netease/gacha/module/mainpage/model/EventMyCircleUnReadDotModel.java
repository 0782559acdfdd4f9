/*
 * Wraps one flag saying whether the unread dot should show. The constructor requires the flag, and
 * the setter can change it later.
 */
package com.netease.gacha.module.mainpage.model;

/**
 * 我的圈未读消息红点
 */
public class EventMyCircleUnReadDotModel {

    private boolean showUnreadDot;

    public EventMyCircleUnReadDotModel(boolean showUnreadDot){
        this.showUnreadDot = showUnreadDot;
    }

    public boolean isShowUnreadDot() {
        return showUnreadDot;
    }

    public void setShowUnreadDot(boolean showUnreadDot) {
        this.showUnreadDot = showUnreadDot;
    }
}
