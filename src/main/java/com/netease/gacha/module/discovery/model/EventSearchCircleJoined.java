package com.netease.gacha.module.discovery.model;

/**
 * Posted once a circle is joined from the search results.
 */
public class EventSearchCircleJoined {}
