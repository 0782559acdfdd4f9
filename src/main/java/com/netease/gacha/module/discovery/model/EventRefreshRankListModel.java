/*
 * Immutable event: all three values are fixed in the constructor and only read afterwards through
 * getters.
 */
package com.netease.gacha.module.discovery.model;

/**
 * Asks the rank list of one type to reload for a period mark; instanceId is the id of the presenter
 * instance the request is meant for.
 */
public class EventRefreshRankListModel {
	private int type;
	/**
	 * Stored as given; a null mark is kept as null.
	 */
	private String mark;
	private int instanceId;

	public EventRefreshRankListModel(int type, String mark, int instanceId) {
		this.type = type;
		this.mark = mark;
		this.instanceId = instanceId;
	}

	public int getType() {
		return type;
	}

	public String getMark() {
		return mark;
	}

	public int getInstanceId() {
		return instanceId;
	}
}
