/*
 * Serializable holder of one comment: who wrote it, what it says, which post it hangs under, its
 * like count and state, and optionally the user it answers. Every field has a plain getter and
 * setter, with no checks.
 */
package com.netease.gacha.module.postdetail.model;

import java.io.Serializable;

/**
 * A comment on a post; atUserId and atnickname name the user it replies to.
 */
public class Comment implements Serializable {

    /**
     * id names this comment itself, while postId names the post the comment belongs to.
     */
    private String id;
    private String postId;
    private String content;
    private String userID;
    private String nickname;
    private String avatarID;
    /**
     * atUserId and atnickname are null until set, and nothing here keeps the pair consistent with
     * each other.
     */
    private String atUserId;
    private String atnickname;
    /**
     * A long, left at 0 until set.
     */
    private long createTime;
    /**
     * likeCount and hasLiked are set separately, so a caller toggling a like must update both.
     */
    private int likeCount;
    private boolean hasLiked;
    /**
     * A boolean here, while NewTopicModel and TopicModel keep shield as an int.
     */
    private boolean shield;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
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

    public String getAtUserId() {
        return atUserId;
    }

    public void setAtUserId(String atUserId) {
        this.atUserId = atUserId;
    }

    public String getAtnickname() {
        return atnickname;
    }

    public void setAtnickname(String atnickname) {
        this.atnickname = atnickname;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean isHasLiked() {
        return hasLiked;
    }

    public void setHasLiked(boolean hasLiked) {
        this.hasLiked = hasLiked;
    }

    public boolean isShield() {
        return shield;
    }

    public void setShield(boolean shield) {
        this.shield = shield;
    }

}
