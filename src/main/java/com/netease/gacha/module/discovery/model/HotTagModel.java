/*
 * Holds one tag as a Serializable bean whose compareTo orders tags by count, ascending, so a sort
 * puts the smallest count first.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

/**
 * A recommended tag; the natural order is by count, the number of posts under the tag.
 */
public class HotTagModel implements Serializable, Comparable<HotTagModel> {
	@Override
	public int compareTo(HotTagModel another) {
		// Uses < and == instead of subtraction, so extreme counts can't overflow: counts 3 and 7
		// give -1, equal counts give 0. Names are ignored, and a null argument throws
		// NullPointerException.
		return count < another.count ? -1 : (count == another.count ? 0 : 1);
	}

	private String name;
	private int count;
	/**
	 * Flags are false until set and play no part in compareTo.
	 */
	private boolean locked;
	private boolean hot;
	private boolean processed;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isLocked() {
		return locked;
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isHot() {
		return hot;
	}

	public void setHot(boolean hot) {
		this.hot = hot;
	}

	public boolean isProcessed() {
		return processed;
	}

	public void setProcessed(boolean processed) {
		this.processed = processed;
	}
}
