/*
 * Holds one series row: ids of the series and its circle, the circle name, title, digest, cover
 * id, tag names, the latest and next chapter, a read count and the end flag. Every setter stores
 * its argument as given, with no checks.
 */
package com.netease.gacha.module.userpage.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A series of the user (a row of SerialListRequest).
 */
public class MySeriesModel implements Serializable {
    /**
     * No serialVersionUID is declared, so Java computes one from the class's details; changing the
     * fields can make copies serialized earlier fail to read back.
     */
    private String serialID;
    private String cid;
    private String circleName;
    private String title;
    private String digest;
    private String coverID;
    /**
     * tagNames is null until set; the setter keeps the caller's ArrayList itself, so later edits
     * to that list show here.
     */
    private ArrayList<String> tagNames;
    private String latestChapterTitle;
    private String nextChapter;
    /**
     * readCount is a plain int with no bound or sign check.
     */
    private int readCount;
    /**
     * isEnd defaults to false, so a series whose flag was never filled reads as not ended; the
     * setter is setIsEnd.
     */
    private boolean isEnd;

    public String getSerialID() {
        return serialID;
    }

    public void setSerialID(String serialID) {
        this.serialID = serialID;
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

    public ArrayList<String> getTagNames() {
        return tagNames;
    }

    public void setTagNames(ArrayList<String> tagNames) {
        this.tagNames = tagNames;
    }

    public String getLatestChapterTitle() {
        return latestChapterTitle;
    }

    public void setLatestChapterTitle(String latestChapterTitle) {
        this.latestChapterTitle = latestChapterTitle;
    }

    public String getNextChapter() {
        return nextChapter;
    }

    public void setNextChapter(String nextChapter) {
        this.nextChapter = nextChapter;
    }

    public int getReadCount() {
        return readCount;
    }

    public void setReadCount(int readCount) {
        this.readCount = readCount;
    }

    public boolean isEnd() {
        return isEnd;
    }

    public void setIsEnd(boolean isEnd) {
        this.isEnd = isEnd;
    }

}
