/*
 * Bean for one campaign or special-topic entry. Its id and type are the two values that
 * ThematicActivityVisitRequest posts when a visit is recorded.
 */
package com.netease.gacha.module.message.model;

/**
 * A campaign or special-topic item of the messages tab, with where a tap leads (directType, direct).
 */
public class ThematicActivityModel {
    private String id;
    /**
     * Passed unchanged, together with id, as the type parameter of ThematicActivityVisitRequest.
     */
    private int type;
    private String content;
    private String image;
    private long endTime;
    /**
     * Participant count as delivered; recording a visit does not change this copy.
     */
    private int joinNum;
    private String direct;
    /**
     * Read together with direct; this class stores both as given and interprets neither.
     */
    private int directType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getDirect() {
        return direct;
    }

    public void setDirect(String direct) {
        this.direct = direct;
    }

    public int getDirectType() {
        return directType;
    }

    public void setDirectType(int directType) {
        this.directType = directType;
    }
}
