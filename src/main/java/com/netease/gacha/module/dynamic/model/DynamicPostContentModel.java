/*
 * Groups the posts of one feed entry with their circle id and name, a collect id, a post time, and
 * a supporter name and id. The class stores them through plain getters and setters with no checks
 * or defaults beyond Java's own.
 */
package com.netease.gacha.module.dynamic.model;

import java.util.List;

public class DynamicPostContentModel {

    /**
     * Null until set, so readers must handle a missing list.
     */
    private List<PostInfoModel> dynamicPosts;
    /**
     * Stays 0 until set.
     */
    private long collectId;
    private String cid; // circle id
    private String circleName; // circle name
    /**
     * Held as a long and left at 0 until set.
     */
    private long dynamicPostTime;
    /**
     * The supporter name and supporterId are set separately, and changing one does not update the
     * other.
     */
    private String supporter;
    private String supporterId;

    public List<PostInfoModel> getDynamicPosts() {
        return dynamicPosts;
    }

    public void setDynamicPosts(List<PostInfoModel> dynamicPosts) {
        this.dynamicPosts = dynamicPosts;
    }

    public long getCollectId() {
        return collectId;
    }

    public void setCollectId(long collectId) {
        this.collectId = collectId;
    }

    public String getSupporterId() {
        return supporterId;
    }

    public void setSupporterId(String supporterId) {
        this.supporterId = supporterId;
    }

    public String getSupporter() {
        return supporter;
    }

    public void setSupporter(String supporter) {
        this.supporter = supporter;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public long getDynamicPostTime() {
        return dynamicPostTime;
    }

    public void setDynamicPostTime(long dynamicPostTime) {
        this.dynamicPostTime = dynamicPostTime;
    }
}
