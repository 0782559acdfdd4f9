/*
 * Bean for one row of the local session table: SessionStore reads lists of these with getSessions
 * and single rows with getSession, and writes them back with save. MsgFragmentPresenter and
 * MsgLetterSubPresenter draw one session row per instance. LetterChatPresenter clears unreadCount
 * when a chat is read. Both ends of the conversation are stored with their nicknames and avatar
 * ids, since the letter a session is saved from may come from either side: own letters go through
 * MessageListener.saveLetterSession when sent.
 */
package com.netease.gacha.module.message.model;

/**
 * A letter session with another user: its last letter and the unread count, as the server and the local session table hold it.
 */
public class SessionModel {
    /**
     * Local key of the session; LetterChatPresenter gets it from the intent extra "sessionID" with
     * -1 for a chat that has no stored session, and takes a new one from
     * MessageListener.saveLetterSession.
     */
    private int sessionID;
    private String id;
    private String from;
    private String to;
    private String content;
    private long timestamp;
    /**
     * LetterChatPresenter.markRead sets this to 0 and saves the row again; the session list shows
     * whatever is stored here.
     */
    private int unreadCount;
    private int status;
    private String fromNickName;
    private String toNickName;
    private String fromAvatarID;
    private String toAvatarID;
    private int type;
    private boolean isCha;

    public int getSessionID() {
        return sessionID;
    }

    public void setSessionID(int sessionID) {
        this.sessionID = sessionID;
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

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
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

    public boolean isCha() {
        return isCha;
    }

    public void setIsCha(boolean isCha) {
        this.isCha = isCha;
    }
}
