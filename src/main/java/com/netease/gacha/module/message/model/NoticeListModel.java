/*
 * Result type of NoticeListRequest: the response is read into this object, and its list holds that
 * page's notice rows.
 */
package com.netease.gacha.module.message.model;

import java.util.List;

/**
 * A page of notices.
 */
public class NoticeListModel {
    private List<NoticeMsg> circleNoticeList;

    public List<NoticeMsg> getCircleNoticeList() {
        return circleNoticeList;
    }

    public void setCircleNoticeList(List<NoticeMsg> circleNoticeList) {
        this.circleNoticeList = circleNoticeList;
    }
}
