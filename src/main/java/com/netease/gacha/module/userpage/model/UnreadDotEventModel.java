/*
 * Carries one flag for showing an unread dot; it is set at construction and can be changed by the
 * setter.
 */
package com.netease.gacha.module.userpage.model;

public class UnreadDotEventModel {

    boolean showUnreadDot;

    public UnreadDotEventModel(boolean showUnreadDot){
        this.showUnreadDot = showUnreadDot;
    }

    public boolean isShowUnreadDot() {
        return showUnreadDot;
    }

    public void setShowUnreadDot(boolean showUnreadDot) {
        this.showUnreadDot = showUnreadDot;
    }
}
