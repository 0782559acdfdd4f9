package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

/**
 * 描述：通知发现精选-精选画廊界面刷新
 *
 */
public class EventDiscoveryHotImages implements Serializable{

}
