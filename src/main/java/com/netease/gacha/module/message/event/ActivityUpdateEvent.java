package com.netease.gacha.module.message.event;

/**
 * Posted when the campaign items of the messages tab change.
 */
public class ActivityUpdateEvent {
}
