/*
 * Serializable base for a saved post draft, holding the target circle ID, a post type, the rich
 * text body and the tag names. PublishService reads this type back from a failed-publish message
 * to rebuild the editor intent.
 */
package com.netease.gacha.module.publish.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftModel implements Serializable{
    /**
     * circleID
     */
    String circleId;

    /**
     * type==0:topic
     * type==1:article
     */
    int postType;

    String richText;

    /**
     * 话题
     */
    ArrayList<String> tagNames;


    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    /**
     * PublishService treats 1 as an article and casts to DraftArticleModel; any other value is
     * cast to DraftTopicModel.
     */
    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getRichText() {
        return richText;
    }

    public void setRichText(String richText) {
        this.richText = richText;
    }

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

}
