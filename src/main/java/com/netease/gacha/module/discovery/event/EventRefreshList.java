package com.netease.gacha.module.discovery.event;

/**
 * Asks the all-circles search list to redraw.
 */
public class EventRefreshList {
}
