/*
 * Immutable event holding one boolean that nothing can change after construction, since there is
 * no setter.
 */
package com.netease.gacha.module.discovery.model;

/**
 * Switches the lists between the single column (enabled) and the grid; the flag must be given
 * at construction.
 */
public class EventSwitchColumnMode {
    private boolean enabled ;

    public EventSwitchColumnMode(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
