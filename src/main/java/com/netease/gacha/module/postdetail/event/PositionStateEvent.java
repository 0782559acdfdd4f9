/*
 * An event object pairing an int index with a selected flag, both fixed in the constructor and
 * read through getIndex and getSelected.
 */
package com.netease.gacha.module.postdetail.event;

public class PositionStateEvent {

    private int index;

    private boolean selected;

    public PositionStateEvent(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
    }

    public int getIndex() {
        return index;
    }

    public boolean getSelected() {
        return selected;
    }
}
