package com.netease.gacha.module.discovery.model;

/**
 * Moves every circle row on to its next page of circles.
 */
public class EventSwitchCircle {}
