/*
 * Immutable event: the type is fixed in the constructor and has no setter.
 */
package com.netease.gacha.module.discovery.model;

/**
 * Carries the channel or list type that the event is meant for.
 */
public class EventLoadMoreRankListModel {
	private int type;

	public EventLoadMoreRankListModel(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
