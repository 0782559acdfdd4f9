/*
 * Serializable state of an unpublished post: post type, circle id, tag names and rich text.
 * PublishService reads the post type to pick the subclass to cast to, and the subclass can travel
 * as an Intent extra.
 */
package com.netease.gacha.module.publish.article.model;

import java.io.Serializable;
import java.util.ArrayList;

public class DraftModel implements Serializable {
    /**
     * Unset fields stay at their defaults: post type 0, the others null. PublishService treats 1
     * as an article draft and any other value as a topic draft.
     */
    int postType;
    String circleId;
    ArrayList<String> tagNames;
    String richText;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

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
