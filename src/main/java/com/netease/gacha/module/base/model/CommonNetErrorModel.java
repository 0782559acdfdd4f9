/*
 * Bean whose single constructor sets all three fields; the sizes are stored unchecked.
 */
package com.netease.gacha.module.base.model;

/**
 * The network-error row: its size in pixels and the event that its retry button posts.
 */
public class CommonNetErrorModel {
    private int width;
    private int height;
    /**
     * Typed Object so any event class can be carried; the instance is stored by reference, and
     * null is accepted here.
     */
    private Object event;

    public CommonNetErrorModel(int width, int height, Object event) {
        this.width = width;
        this.height = height;
        this.event = event;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public Object getEvent() {
        return event;
    }

    public void setEvent(Object event) {
        this.event = event;
    }
}
