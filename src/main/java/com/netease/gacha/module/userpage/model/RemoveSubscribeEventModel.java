/*
 * Describes a subscription removal by list index and series id.
 */
package com.netease.gacha.module.userpage.model;

public class RemoveSubscribeEventModel {

    String serialsID;
    int index;

    /**
     * Takes index first and serialsID second, which is the reverse of the field order.
     */
    public RemoveSubscribeEventModel(int index,String serialsID) {
        this.serialsID = serialsID;
        this.index = index;
    }

    public String getSerialsID() {
        return serialsID;
    }

    public void setSerialsID(String serialsID) {
        this.serialsID = serialsID;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
