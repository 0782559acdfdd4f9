package com.netease.gacha.module.mainpage.model;

/**
 * 当前圈无帖子
 */
public class EventWithoutPosts {
}
