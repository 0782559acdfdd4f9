package com.netease.gacha.module.discovery.model;

/**
 * 描述：通知发现精选-热门界面的数据重刷
 */
public class EventRefreshPopular {
}
