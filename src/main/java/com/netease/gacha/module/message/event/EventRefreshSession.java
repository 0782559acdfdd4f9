package com.netease.gacha.module.message.event;

/**
 * Posted when a letter session was saved, so the session list reloads.
 */
public class EventRefreshSession {
}
