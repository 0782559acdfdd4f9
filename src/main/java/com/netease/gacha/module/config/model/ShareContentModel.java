/*
 * Bean for one configured share text or title. The three-argument constructor builds an entry with
 * no restrictions, leaving extra, tags and circleNames null.
 */
package com.netease.gacha.module.config.model;

import java.util.List;

/**
 * One configured share text or title. itemType 0-3 are share texts (post, list, circle, other),
 * 10-12 titles; a higher priority wins. tags and circleNames restrict where it applies.
 */
public class ShareContentModel {

    private int itemType;
    /**
     * A plain int with no bounds. Among entries of the same itemType, the larger value wins, for
     * example 5 over 2.
     */
    private int priority;
    private String content;
    private String extra;
    /**
     * tags and circleNames start null and are stored by reference with no copy; a reader must
     * handle null as well as an empty list.
     */
    private List<String> tags;
    private List<String> circleNames;

    /**
     * Leaves itemType at 0, which falls in the share-text range, and priority at 0.
     */
    public ShareContentModel() {
    }

    public ShareContentModel(int itemType, int priority, String content) {
        this.itemType = itemType;
        this.priority = priority;
        this.content = content;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<String> getCircleNames() {
        return circleNames;
    }

    public void setCircleNames(List<String> circleNames) {
        this.circleNames = circleNames;
    }
}
