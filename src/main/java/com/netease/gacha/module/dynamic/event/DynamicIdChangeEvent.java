/*
 * Event object that carries a post's local id and its new server id.
 */
package com.netease.gacha.module.dynamic.event;

/**
 * Posted when a post published from a local draft got its server id, so lists that show the
 * draft replace its local id with the new one.
 */
public class DynamicIdChangeEvent {
    /**
     * Both ids are set only in the constructor; no setters exist.
     */
    private String oldId;
    private String newId;

    public DynamicIdChangeEvent(String oldId, String newId) {
        this.oldId = oldId;
        this.newId = newId;
    }

    public String getOldId() {
        return oldId;
    }

    public String getNewId() {
        return newId;
    }
}
