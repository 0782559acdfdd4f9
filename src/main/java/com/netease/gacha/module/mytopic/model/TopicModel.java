/*
 * Mutable holder of one topic's fields, each read and written through its own getter and setter,
 * with no checks and no derived values.
 */
package com.netease.gacha.module.mytopic.model;

/**
 * A topic in the followed or own topic lists. requestType is set by the app: 0 own topics,
 * 1 followed topics.
 */
public class TopicModel {
    private String pid;
    private String title;
    private String content;
    /**
     * A long, left at 0 until the setter runs.
     */
    private long createTimeMills;
    /**
     * isAnonymous, manualHot, shield and state are stored as ints rather than booleans, so readers
     * compare numbers; this class gives the values no meaning.
     */
    private int isAnonymous;
    private int manualHot;
    private int subCount;
    private int shield;
    private int state;
    /**
     * Not part of the topic itself: a caller sets it to mark which list the item belongs to. It
     * defaults to 0, so an entry never set reads as an own topic.
     */
    private int requestType;

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreateTimeMills() {
        return createTimeMills;
    }

    public void setCreateTimeMills(long createTimeMills) {
        this.createTimeMills = createTimeMills;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public int getManualHot() {
        return manualHot;
    }

    public void setManualHot(int manualHot) {
        this.manualHot = manualHot;
    }

    public int getSubCount() {
        return subCount;
    }

    public void setSubCount(int subCount) {
        this.subCount = subCount;
    }

    public int getShield() {
        return shield;
    }

    public void setShield(int shield) {
        this.shield = shield;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

}
