/*
 * Pairs a tag string with an int position; both are set once in the constructor.
 */
package com.netease.gacha.module.dynamic.event;

public class TagEvent {

    private String tag;
    private int position;

    public TagEvent(String tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    public String getTag() {
        return tag;
    }

    public int getPosition() {
        return position;
    }
}
