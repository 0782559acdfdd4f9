/*
 * Serializable holder of one unread flag, which is false until setIsUnread is called.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;

public class UnReadSubscribedSerialModel implements Serializable{
    private boolean isUnread;

    public boolean isUnread() {
        return isUnread;
    }

    public void setIsUnread(boolean isUnread) {
        this.isUnread = isUnread;
    }
}
