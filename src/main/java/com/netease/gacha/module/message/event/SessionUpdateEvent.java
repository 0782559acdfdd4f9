package com.netease.gacha.module.message.event;

/**
 * Posted when the letter sessions changed.
 */
public class SessionUpdateEvent {
}
