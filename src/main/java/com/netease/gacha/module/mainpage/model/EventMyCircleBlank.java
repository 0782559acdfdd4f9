/*
 * Has no fields, so a receiver can act only on its type.
 */
package com.netease.gacha.module.mainpage.model;

public class EventMyCircleBlank {
    /**
     * 首页我的圈无帖子空白提示事件通知
     */
}
