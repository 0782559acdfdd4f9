/*
 * Mutable event filled by setters; an unset type reads 0, the edit case.
 */
package com.netease.gacha.module.collect.model;

/**
 * Posted when a G-list was edited (type 0) or deleted (type 1).
 */
public class EventUpdateCollect {
    private String collectId;
    private String collectName;
    private String collectDesc;
    private boolean isPrivate;
    /**
     * Values other than 0 and 1 are not rejected here.
     */
    private int type;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getCollectDesc() {
        return collectDesc;
    }

    public void setCollectDesc(String collectDesc) {
        this.collectDesc = collectDesc;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    /**
     * Named setPrivate, unlike setIsPrivate in CollectBillModel, so code copying between the two
     * must use the right name on each side.
     */
    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}
