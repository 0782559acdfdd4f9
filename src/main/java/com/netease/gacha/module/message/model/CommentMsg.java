/*
 * Flat mutable record with one getter and setter per field and no logic or checks. Its fields form
 * three groups: the post the row points at (postID, postType, mainPostId, subPostId), the user and
 * content shown in the row, and the notice strings. This class does not decide which group a row
 * fills, and nothing sets defaults, so callers must expect any object field to be null.
 */
package com.netease.gacha.module.message.model;

/**
 * One row of the comment messages: a comment or reply on the user's post, or a notice about a post.
 */
public class CommentMsg {
    /**
     * Row kind as an int code; this class declares no constants for it, and it is 0 until set.
     */
    private int type;
    private String postID;
    private int postType;
    /**
     * mainPostId and subPostId sit beside postID; nothing here keeps the three consistent.
     */
    private String mainPostId;
    private String subPostId;
    private String userID;
    private String nickname;
    private String avatarID;
    /**
     * content and contentText are set separately, and neither is derived from the other.
     */
    private String content;
    private String contentText;
    private String contentImageID;
    private String serialSubtitle;
    /**
     * Stays 0 until set; this class fixes no unit for it.
     */
    private long createTime;
    /**
     * Defaults to false, so a row counts as unread until setIsRead is called.
     */
    private boolean isRead;
    /**
     * The notice strings are set independently of the comment fields above, so one object can
     * carry both groups.
     */
    private String noticeUsername;
    private String noticeAction;
    private String noticeFrom;
    private String noticeOrigin;
    private String noticeImageID;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getNoticeImageID() {
        return noticeImageID;
    }

    public void setNoticeImageID(String noticeImageID) {
        this.noticeImageID = noticeImageID;
    }
}
