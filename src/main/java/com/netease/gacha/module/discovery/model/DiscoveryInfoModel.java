/*
 * Pairs an int item type with a data String in a Serializable bean; the setters store both as
 * given and never parse the string.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class DiscoveryInfoModel implements Serializable {
	private int itemType;
	private String data;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}
}
