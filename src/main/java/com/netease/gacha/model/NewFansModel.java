/*
 * Carries one boolean flag, hasNewFans, which is false until set.
 */
package com.netease.gacha.model;

public class NewFansModel {

    private boolean hasNewFans;

    public boolean isHasNewFans() {
        return hasNewFans;
    }

    public void setHasNewFans(boolean hasNewFans) {
        this.hasNewFans = hasNewFans;
    }
}
