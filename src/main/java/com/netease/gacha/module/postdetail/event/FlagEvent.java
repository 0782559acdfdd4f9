/*
 * An event object carrying a single boolean flag that is fixed at construction.
 */
package com.netease.gacha.module.postdetail.event;

public class FlagEvent {
    private boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
