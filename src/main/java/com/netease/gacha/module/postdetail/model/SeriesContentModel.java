/*
 * Carries a series' metadata, counters, the reader's subscription state, latest-chapter details
 * and chapter list in one bean marked Serializable. Every accessor reads or writes its field
 * directly, with no checks and no copying, so the lists handed out are the stored instances and
 * changes made through them show in this object. Booleans start false, counters 0 and references
 * null until their setters run.
 */
package com.netease.gacha.module.postdetail.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A series (serial) with its catalogue, as the series catalogue answers it.
 */
public class SeriesContentModel implements Serializable {

    private String serialID;
    private String title;
    private String digest;
    private String coverID;
    /**
     * Read through isEnd() and written through setIsEnd(), which sits near the end of the class
     * rather than beside its getter; a search for setEnd will not find it.
     */
    private boolean isEnd;
    /**
     * Starts false; only setDelete changes it.
     */
    private boolean delete;
    /**
     * Read by both getAuthorID and getAuthorId, so the two getters always return the same value;
     * setAuthorID is the only writer.
     */
    private String authorID;
    private String authorName;
    private String circleID;
    private String circleName;
    /**
     * Declared as ArrayList, so setTagNames accepts only that concrete type; getTagNames returns
     * the stored list, and null until set.
     */
    private ArrayList<String> tagNames;
    private int worldCount;
    /**
     * The three counters are plain ints set from outside; nothing here keeps them in step with the
     * chapters list.
     */
    private int readCount;
    private int subscriptionCount;
    private boolean subscribed;
    private boolean unreadRecently;
    private String latestChapterId;
    private String latestChapterTitle;
    /**
     * Kept as a long, so values past int range fit; 0 until set.
     */
    private long latestChapterTime;
    private String nextAutoSubtitle;
    /**
     * Null until setChapters runs; getChapters returns the same list, so adding or removing
     * through it changes this model.
     */
    private List<ChapterModel> chapters;

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getCoverID() {
        return coverID;
    }

    public void setCoverID(String coverID) {
        this.coverID = coverID;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public String getAuthorID() {
        return authorID;
    }

    public void setAuthorID(String authorID) {
        this.authorID = authorID;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getCircleID() {
        return circleID;
    }

    public void setCircleID(String circleID) {
        this.circleID = circleID;
    }

    public String getCircleName() {
        return circleName;
    }

    public void setCircleName(String circleName) {
        this.circleName = circleName;
    }

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public int getWorldCount() {
        return worldCount;
    }

    public void setWorldCount(int worldCount) {
        this.worldCount = worldCount;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public int getSubscriptionCount() {
        return subscriptionCount;
    }

    public void setSubscriptionCount(int subscriptionCount) {
        this.subscriptionCount = subscriptionCount;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isUnreadRecently() {
        return unreadRecently;
    }

    public void setUnreadRecently(boolean unreadRecently) {
        this.unreadRecently = unreadRecently;
    }

    public String getLatestChapterId() {
        return latestChapterId;
    }

    public void setLatestChapterId(String latestChapterId) {
        this.latestChapterId = latestChapterId;
    }

    public String getLatestChapterTitle() {
        return latestChapterTitle;
    }

    public void setLatestChapterTitle(String latestChapterTitle) {
        this.latestChapterTitle = latestChapterTitle;
    }

    public long getLatestChapterTime() {
        return latestChapterTime;
    }

    public void setLatestChapterTime(long latestChapterTime) {
        this.latestChapterTime = latestChapterTime;
    }

    public String getNextAutoSubtitle() {
        return nextAutoSubtitle;
    }

    public void setNextAutoSubtitle(String nextAutoSubtitle) {
        this.nextAutoSubtitle = nextAutoSubtitle;
    }

    public List<ChapterModel> getChapters() {
        return chapters;
    }

    public void setChapters(List<ChapterModel> chapters) {
        this.chapters = chapters;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * Second getter for the same authorID field as getAuthorID; since both read one field they
     * cannot disagree.
     */
    public String getAuthorId() {
        return authorID;
    }

}
