package com.netease.gacha.module.mainpage.model;

/**
 * 第一次进入我的圈
 */
public class EventFirstInMyCicle {
}
