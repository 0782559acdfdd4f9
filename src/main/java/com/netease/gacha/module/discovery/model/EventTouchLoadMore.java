/*
 * Immutable event: loadType is set once in the constructor and only read by getLoadType.
 */
package com.netease.gacha.module.discovery.model;

/**
 * Posted when a "load more" row is tapped; loadType tells which list it belongs to.
 */
public class EventTouchLoadMore {
	private int loadType;

	public EventTouchLoadMore(int loadType) {
		this.loadType = loadType;
	}

	public int getLoadType() {
		return loadType;
	}
}
