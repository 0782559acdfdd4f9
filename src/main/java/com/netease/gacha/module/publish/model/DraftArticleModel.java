/*
 * Adds the series id and chapter subtitle to the fields inherited from DraftModel; both are plain
 * strings that stay null until set.
 */
package com.netease.gacha.module.publish.model;

/**
 * Saved draft of an article (postType 1): a series chapter when serialsId is set.
 */
public class DraftArticleModel extends DraftModel {

    private String serialsId;

    private String subTitle;

    public String getSerialsId() {
        return serialsId;
    }

    public void setSerialsId(String serialsId) {
        this.serialsId = serialsId;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
