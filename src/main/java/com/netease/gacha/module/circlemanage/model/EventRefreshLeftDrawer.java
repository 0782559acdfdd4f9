package com.netease.gacha.module.circlemanage.model;

/**
 * 刷新左滑菜单
 */
public class EventRefreshLeftDrawer {
}
