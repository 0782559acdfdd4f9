/*
 * Plain bean for one row of the messages tab; MsgFragmentPresenter builds four of these on every
 * refresh, one per type in order.
 */
package com.netease.gacha.module.message.model;

/**
 * One row of the messages tab: its type (0 comments, 1 likes, 2 letters, 3 notices) and unread count.
 */
public class MsgTypeModel {
    private int msgType;
    /**
     * Taken from the cached unread counts by type index, or 0 when the cache holds fewer entries
     * than the type.
     */
    private int msgNumber;

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(int msgNumber) {
        this.msgNumber = msgNumber;
    }
}
