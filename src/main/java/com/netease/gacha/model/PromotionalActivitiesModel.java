/*
 * Bean for one promotion entry; all four fields go through plain accessors with no validation.
 */
package com.netease.gacha.model;

import java.io.Serializable;

/**
 * A promotion: its image, and where a tap leads (type 1 a web page, 2 an in-app page chosen by
 * linkType; clickUrl holds the address or the id).
 */
public class PromotionalActivitiesModel implements Serializable {
    private String showImageUrl;
    private String clickUrl;
    /**
     * An unset type stays 0, which is neither of the two cases the class comment names, so a
     * reader must allow for an entry with no matching target.
     */
    private int type;
    private int linkType;

    public String getShowImageUrl() {
        return showImageUrl;
    }

    public void setShowImageUrl(String showImageUrl) {
        this.showImageUrl = showImageUrl;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }
}
