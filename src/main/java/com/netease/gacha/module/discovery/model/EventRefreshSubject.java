package com.netease.gacha.module.discovery.model;

/**
 * 描述：通知发现推荐-精选专题轮播图数据重刷
 */
public class EventRefreshSubject {
}
