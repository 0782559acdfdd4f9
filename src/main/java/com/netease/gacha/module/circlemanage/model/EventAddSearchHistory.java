/*
 * Mutable holder for one search keyword string, set in the constructor and readable or replaceable
 * through its getter and setter.
 */
package com.netease.gacha.module.circlemanage.model;

public class EventAddSearchHistory {

    /*
    * 关键字
    * */
    String filterStr;

    public EventAddSearchHistory(String filterStr){
        this.filterStr = filterStr;
    }

    public String getFilterStr() {
        return filterStr;
    }

    public void setFilterStr(String filterStr) {
        this.filterStr = filterStr;
    }
}
