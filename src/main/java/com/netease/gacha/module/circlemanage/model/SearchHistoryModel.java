/*
 * Holds one search keyword; equality and hash code depend only on that string, so two instances
 * with the same keyword count as duplicates in sets and list lookups.
 */
package com.netease.gacha.module.circlemanage.model;

public class SearchHistoryModel {

    /*
    * 搜索关键字
    * */
    private String searchStr;

    public String getSearchStr() {
        return searchStr;
    }

    public void setSearchStr(String str) {
        this.searchStr = str;
    }

    /**
     * Requires searchStr to be set, since a null keyword throws NullPointerException here and in
     * equals.
     */
    @Override
    public int hashCode() {
        return searchStr.hashCode();
    }

    /*
    * 只比较searchStr
    * */
    @Override
    public boolean equals(Object o) {
        boolean result;
        if (!(o instanceof SearchHistoryModel)) {
            result = false;
        } else {
            SearchHistoryModel other = (SearchHistoryModel)o;
            result = this.searchStr.equals(other.searchStr);
        }
        return result;
    }

}
