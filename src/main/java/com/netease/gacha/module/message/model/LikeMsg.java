/*
 * Flat mutable record with one getter and setter per field and no logic, covering several row
 * kinds in one class. Its fields form groups: the post the row refers to, the acting user, the
 * collect fields with reason and isPrivate, and the notice strings. Which groups are filled
 * depends on the row, so callers must expect any object field to be null. Unlike CommentMsg it has
 * a serial flag and has no content or noticeImageID field.
 */
package com.netease.gacha.module.message.model;

/**
 * One row of the like messages: a like, a follow of a G-list or a subscription of a series.
 */
public class LikeMsg {
    /**
     * Row kind as an int code; this class declares no constants for it, and it is 0 until set.
     */
    private int type;
    private String postID;
    private int postType;
    private String mainPostId;
    private String subPostId;
    private String userID;
    private String nickname;
    private String avatarID;
    private String contentText;
    private String contentImageID;
    private String serialSubtitle;
    /**
     * serial and serialSubtitle are independent, so setting one leaves the other unchanged.
     */
    private boolean serial;
    /**
     * createTime is 0 and isRead is false until they are set; this class fixes no time unit.
     */
    private long createTime;
    private boolean isRead;
    /**
     * collectId, collectName and collectCover are three separate strings; nothing here checks that
     * they describe the same item.
     */
    private String collectId;
    private String collectName;
    private String collectCover;
    private String reason;
    /**
     * Defaults to false until setPrivate is called.
     */
    private boolean isPrivate;
    /**
     * The same four notice strings as in CommentMsg, without the notice image.
     */
    private String noticeUsername;
    private String noticeAction;
    private String noticeFrom;
    private String noticeOrigin;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public String getMainPostId() {
        return mainPostId;
    }

    public void setMainPostId(String mainPostId) {
        this.mainPostId = mainPostId;
    }

    public String getSubPostId() {
        return subPostId;
    }

    public void setSubPostId(String subPostId) {
        this.subPostId = subPostId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatarID() {
        return avatarID;
    }

    public void setAvatarID(String avatarID) {
        this.avatarID = avatarID;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getContentImageID() {
        return contentImageID;
    }

    public void setContentImageID(String contentImageID) {
        this.contentImageID = contentImageID;
    }

    public String getSerialSubtitle() {
        return serialSubtitle;
    }

    public void setSerialSubtitle(String serialSubtitle) {
        this.serialSubtitle = serialSubtitle;
    }

    public boolean isSerial() {
        return serial;
    }

    public void setSerial(boolean serial) {
        this.serial = serial;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public String getCollectName() {
        return collectName;
    }

    public void setCollectName(String collectName) {
        this.collectName = collectName;
    }

    public String getCollectCover() {
        return collectCover;
    }

    public void setCollectCover(String collectCover) {
        this.collectCover = collectCover;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getNoticeUsername() {
        return noticeUsername;
    }

    public void setNoticeUsername(String noticeUsername) {
        this.noticeUsername = noticeUsername;
    }

    public String getNoticeAction() {
        return noticeAction;
    }

    public void setNoticeAction(String noticeAction) {
        this.noticeAction = noticeAction;
    }

    public String getNoticeFrom() {
        return noticeFrom;
    }

    public void setNoticeFrom(String noticeFrom) {
        this.noticeFrom = noticeFrom;
    }

    public String getNoticeOrigin() {
        return noticeOrigin;
    }

    public void setNoticeOrigin(String noticeOrigin) {
        this.noticeOrigin = noticeOrigin;
    }
}
