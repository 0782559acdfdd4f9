/*
 * Bean for one notice as a notice page delivers it; the same instance can back both a NoticeItem
 * row and a SystemNoticeItem time row shown above it.
 */
package com.netease.gacha.module.message.model;

/**
 * One row of the notices: a system or circle notice from a user.
 */
public class NoticeMsg {
    private String id;
    /**
     * Stored as received; nothing in this class gives meaning to its values.
     */
    private int type;
    /**
     * Id of the sending user; fromNickName and fromAvatarID hold how that user is shown, so the
     * row can be drawn without looking the sender up.
     */
    private String from;
    private String fromNickName;
    private String fromAvatarID;
    private String content;
    /**
     * The SystemNoticeItem time row that wraps this same object reads this value, so changing it
     * moves the notice's shown time as well.
     */
    private long timestamp;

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

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public String getFromAvatarID() {
        return fromAvatarID;
    }

    public void setFromAvatarID(String fromAvatarID) {
        this.fromAvatarID = fromAvatarID;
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
}
