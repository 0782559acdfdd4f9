package com.netease.gacha.module.discovery.model;

/**
 * 描述：通知发现-热门推荐文章数据重刷
 */
public class EventRefreshDiscoveryHotArticleModel {

}
