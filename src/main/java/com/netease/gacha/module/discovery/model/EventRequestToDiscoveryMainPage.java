package com.netease.gacha.module.discovery.model;

/**
 * 描述：请求刷新精选信息内容--发现精选列表内容
 */
public class EventRequestToDiscoveryMainPage {
}
