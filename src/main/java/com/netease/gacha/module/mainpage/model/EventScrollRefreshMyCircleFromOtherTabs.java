package com.netease.gacha.module.mainpage.model;

/**
 * 从discovery页点击兴趣圈进入mainPage页
 * 从tab页其他TAG点击TAB头进入主页
 */
public class EventScrollRefreshMyCircleFromOtherTabs {
}
