package com.netease.gacha.module.mainpage.model;

/**
 * 更新我的圈子帖子列表
 */
public class EventUpdatePosts {
}
