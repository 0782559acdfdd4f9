package com.netease.gacha.module.settings.model;

/**
 *当本地的用户信息更新时将该消息通知出去
 */
public class EventUserInfoModified {
}
