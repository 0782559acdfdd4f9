/*
 * Holds a circle id with a flag telling whether it has unseen posts; the flag reads false until
 * setIsUpdate is called.
 */
package com.netease.gacha.module.mycircles.model;

/**
 * Whether a joined circle has posts the user has not seen (one entry of MyCirclesStatusModel).
 */
public class CircleStatus {
    private String id;
    private boolean isUpdate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }
}
