/*
 * Field-less event; receivers react to its type alone, with no payload.
 */
package com.netease.gacha.module.publish.model;

/**
 * 选择音乐取消,发生改变，页面刷新
 */
public class EventRefreshMusicList
{
    public EventRefreshMusicList()
    {
    }
}
