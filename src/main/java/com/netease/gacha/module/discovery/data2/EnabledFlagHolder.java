package com.netease.gacha.module.discovery.data2;

/**
 * Unlike BooleanFlagHolder, the flag must be given at construction.
 */
public class EnabledFlagHolder {
    private boolean enabled ;

    public EnabledFlagHolder(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
