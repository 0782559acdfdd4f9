/*
 * Holds one boolean, visible, which is set at construction and has no setter.
 */
package com.netease.gacha.module.dynamic.event;

public class VisibilityEvent {

    private boolean visible;

    public VisibilityEvent(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

}
