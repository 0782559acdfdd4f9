package com.netease.gacha.module.discovery.model;

/**
 * 描述：发现精选热推 加载更多通知
 *
 */
public class EventRequestLoadMoreRecommendHot {

}
