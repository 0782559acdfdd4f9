/*
 * Carries one page of the anonymous topic list: AnonymousPresenter gets it from the request
 * callback or parses it from the cached JSON, shows topicList, and keeps hasMore and lastEditTime
 * for the next page.
 */
package com.netease.gacha.module.topic.model;

import java.util.List;

public class AnonymousTopicListModel {
    private List<AnonymousTopicModel> topicList;
    private String funTxt;
    /**
     * Sent back as the cursor of the next AnonymousTopicListRequest.
     */
    private long lastEditTime;
    private boolean hasMore;

    public List<AnonymousTopicModel> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<AnonymousTopicModel> topicList) {
        this.topicList = topicList;
    }

    public long getLastEditTime() {
        return lastEditTime;
    }

    public void setLastEditTime(long lastEditTime) {
        this.lastEditTime = lastEditTime;
    }

    public String getFunTxt() {
        return funTxt;
    }

    public void setFunTxt(String funTxt) {
        this.funTxt = funTxt;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }
}
