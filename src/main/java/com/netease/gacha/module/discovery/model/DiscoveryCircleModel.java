/*
 * Holds one circle as a Serializable bean whose accessors store and return values with no checks.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class DiscoveryCircleModel implements Serializable {
	private String id;
	private String name;
	private String imageID;
	private int memberCount;
	/**
	 * Stored as a long; this class neither reads nor converts it.
	 */
	private long createTime;
	/**
	 * The field is named isLastItem, so its setter is setIsLastItem and its getter isLastItem, not
	 * the bean pair for a field named lastItem.
	 */
	private boolean isLastItem;
	/**
	 * False until set; nothing in this class resets it.
	 */
	private boolean shouldRefresh;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageID() {
		return imageID;
	}

	public void setImageID(String imageID) {
		this.imageID = imageID;
	}

	public int getMemberCount() {
		return memberCount;
	}

	public void setMemberCount(int memberCount) {
		this.memberCount = memberCount;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public boolean isLastItem() {
		return isLastItem;
	}

	public void setIsLastItem(boolean isLastItem) {
		this.isLastItem = isLastItem;
	}

	public boolean isShouldRefresh() {
		return shouldRefresh;
	}

	public void setShouldRefresh(boolean shouldRefresh) {
		this.shouldRefresh = shouldRefresh;
	}
}
