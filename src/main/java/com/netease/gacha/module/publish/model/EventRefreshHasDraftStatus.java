/*
 * Field-less event; receivers react to its type alone, with no payload.
 */
package com.netease.gacha.module.publish.model;

/**
 * 草稿箱状态发生改变的时候，回调页面去刷新状态
 */
public class EventRefreshHasDraftStatus
{
    public EventRefreshHasDraftStatus()
    {
    }
}
