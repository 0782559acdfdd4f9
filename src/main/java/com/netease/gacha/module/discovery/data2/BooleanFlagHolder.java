package com.netease.gacha.module.discovery.data2;

/**
 * The no-argument constructor leaves enabled false.
 */
public class BooleanFlagHolder {
    private boolean enabled ;

    public BooleanFlagHolder() {
    }

    public BooleanFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
