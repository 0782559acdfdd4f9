package com.netease.gacha.module.message.event;

/**
 * Posted when new notices arrived.
 */
public class NoticeUpdateEvent {
}
