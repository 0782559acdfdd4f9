/*
 * Immutable pair of a type string and an untyped content value; receivers choose what to do by the
 * type.
 */
package com.netease.gacha.module.postdetail.event;

/**
 * Asks the shown hybrid page to refresh a part: the type names what changed (a user id whose follow
 * state changed), the content is the new value (the follow count).
 */
public class WebRefreshEvent {

    private String type;
    /**
     * Declared as Object, so each receiver must cast it to the type it expects for the given event
     * type.
     */
    private Object content;

    public WebRefreshEvent(String type, Object content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }
}
