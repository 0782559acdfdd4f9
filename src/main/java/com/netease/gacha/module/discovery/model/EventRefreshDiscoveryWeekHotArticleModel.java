package com.netease.gacha.module.discovery.model;

/**
 * 描述：通知发现-本周热门的推荐文章数据重刷
 */
public class EventRefreshDiscoveryWeekHotArticleModel {

}
