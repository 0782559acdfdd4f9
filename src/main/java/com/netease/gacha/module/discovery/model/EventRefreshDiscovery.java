/*
 * Immutable event whose only state is the flag, set at most once in the constructor and never
 * changed, since there is no setter.
 */
package com.netease.gacha.module.discovery.model;

/**
 * Asks the discovery lists to refresh; enabled shows the spinner first. The no-argument
 * constructor leaves enabled false.
 */
public class EventRefreshDiscovery {
    private boolean enabled ;

    public EventRefreshDiscovery() {
    }

    public EventRefreshDiscovery(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
