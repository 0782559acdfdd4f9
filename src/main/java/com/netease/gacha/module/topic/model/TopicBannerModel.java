/*
 * Holds one image link for the topic square. TopicSquareTopModel uses it for the banner list,
 * which TopicSquarePresenterImpl wraps whole into a single banner row, and for middleAdv, which
 * becomes its own picture row.
 */
package com.netease.gacha.module.topic.model;

public class TopicBannerModel {

    private String rescourceName;
    private int linkType;
    private String link;
    private String imgId;

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImgId() {
        return imgId;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public int getLinkType() {
        return linkType;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public String getRescourceName() {
        return rescourceName;
    }

    public void setRescourceName(String rescourceName) {
        this.rescourceName = rescourceName;
    }
}
