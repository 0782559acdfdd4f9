package com.netease.gacha.module.discovery.model;

/**
 * Closes the new-user guide in guest (default) mode.
 */
public class EventGuestDismissNewGuide {}
