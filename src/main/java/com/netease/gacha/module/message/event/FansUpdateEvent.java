package com.netease.gacha.module.message.event;

/**
 * Posted when the letter sessions or the fans change, so the messages tab reloads its rows and counts.
 */
public class FansUpdateEvent {
}
