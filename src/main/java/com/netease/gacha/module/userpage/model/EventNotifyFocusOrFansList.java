package com.netease.gacha.module.userpage.model;

/**
 * 通知，我的粉丝，我的关注有变化了。
 */
public class EventNotifyFocusOrFansList {
}
