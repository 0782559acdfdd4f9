/*
 * Has no fields, so a receiver can learn only from its type.
 */
package com.netease.gacha.module.mainpage.model;

public class EventLoadMore {
    /**
     * 首页列表滚到底部模型
     */
}
