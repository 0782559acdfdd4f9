/*
 * Carries one flag that says whether the fans unread dot should show; it is set at construction
 * and can be changed by the setter.
 */
package com.netease.gacha.module.userpage.model;

public class MyFansUnreadDotEventModel {

    boolean showUnreadDot;

    public MyFansUnreadDotEventModel(boolean showUnreadDot){
        this.showUnreadDot = showUnreadDot;
    }

    public boolean isShowUnreadDot() {
        return showUnreadDot;
    }

    public void setShowUnreadDot(boolean showUnreadDot) {
        this.showUnreadDot = showUnreadDot;
    }
}
