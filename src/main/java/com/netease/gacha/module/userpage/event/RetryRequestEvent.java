package com.netease.gacha.module.userpage.event;

/**
 * Posted by the retry button of a failed tab.
 */
public class RetryRequestEvent {
}
