/*
 * An event object carrying one enabled flag, fixed at construction and read through getEnabled.
 */
package com.netease.gacha.module.postdetail.event;

public class StateEvent {

    private boolean enabled;

    public StateEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
