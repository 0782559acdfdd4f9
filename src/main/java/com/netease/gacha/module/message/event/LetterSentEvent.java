package com.netease.gacha.module.message.event;

/**
 * Posted when the user sent a letter, so the messages tab reloads its sessions.
 */
public class LetterSentEvent {
}
