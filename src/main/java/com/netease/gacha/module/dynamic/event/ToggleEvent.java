/*
 * Holds one boolean flag, enabled, which is fixed at construction.
 */
package com.netease.gacha.module.dynamic.event;

public class ToggleEvent {

    private boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

}
