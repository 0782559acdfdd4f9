/*
 * Serializable bean carrying a search keyword and whether it came from the hot tags; unlike the
 * other events here, it changes through setters.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class EventUpdateDiscoverySearchHistory implements Serializable {
	private String keyWord;
	/**
	 * False until set.
	 */
	private boolean fromHotTags;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public boolean isFromHotTags() {
		return fromHotTags;
	}

	public void setFromHotTags(boolean fromHotTags) {
		this.fromHotTags = fromHotTags;
	}
}
