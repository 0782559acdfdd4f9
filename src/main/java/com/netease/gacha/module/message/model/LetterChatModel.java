/*
 * Mutable record that carries both sides of a letter: sender and receiver each have an id, a
 * nickname and an avatar, so one object has what is needed for either side of a chat. Three
 * identifiers sit side by side, the int letterID, the String id and the String mid, and nothing
 * here links them. There is no logic and no checks; object fields start null, numbers at 0 and
 * flags at false.
 */
package com.netease.gacha.module.message.model;

/**
 * One private letter, as the server, push messages and the local letter table hold it.
 */
public class LetterChatModel {
    /**
     * Same int type as the row id that LetterDao.insert returns; it is 0 until set.
     */
    private int letterID;
    private String id;
    private String from;
    private String to;
    private String content;
    private long timestamp;
    /**
     * Defaults to false, so a letter built without setIsRead counts as unread.
     */
    private boolean isRead;
    /**
     * Status as an int code; no constants are declared here, and it is 0 until set.
     */
    private int status;
    /**
     * Same int type as the row id that SessionDao.getSessionId returns.
     */
    private int sessionID;
    private String fromNickName;
    private String toNickName;
    private String fromAvatarID;
    private String toAvatarID;
    private int type;
    private String mid;
    /**
     * Defaults to false until set.
     */
    private boolean notify;

    public int getLetterID() {
        return letterID;
    }

    public void setLetterID(int letterID) {
        this.letterID = letterID;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setIsRead(boolean isRead) {
        this.isRead = isRead;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getToNickName() {
        return toNickName;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public String getFromAvatarID() {
        return fromAvatarID;
    }

    public void setFromAvatarID(String fromAvatarID) {
        this.fromAvatarID = fromAvatarID;
    }

    public String getToAvatarID() {
        return toAvatarID;
    }

    public void setToAvatarID(String toAvatarID) {
        this.toAvatarID = toAvatarID;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public boolean isNotify() {
        return notify;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }
}
