package com.netease.gacha.module.message.event;

/**
 * Posted when a letter was sent or failed, so the chat and session lists reload.
 */
public class CommentsUpdateEvent {
}
