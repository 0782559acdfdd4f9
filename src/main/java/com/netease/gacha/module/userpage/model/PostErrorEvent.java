/*
 * Wraps one flag fixed at construction; false means the load failed for a reason other than a
 * missing user.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted when the profile could not be loaded; isNull: the user does not exist.
 */
public class PostErrorEvent {
    private boolean isNull;

    public PostErrorEvent(boolean isNull) {
        this.isNull = isNull;
    }

    public boolean isNull() {
        return isNull;
    }

}
