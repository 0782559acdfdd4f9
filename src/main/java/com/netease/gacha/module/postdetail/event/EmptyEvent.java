package com.netease.gacha.module.postdetail.event;

/**
 * 空事件,不携带任何内容
 */
public class EmptyEvent {
}
