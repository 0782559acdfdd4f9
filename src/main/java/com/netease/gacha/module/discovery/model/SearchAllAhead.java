/*
 * Holds a keyWord, a tips string and an int counts, each set and read without checks; counts reads
 * 0 until set.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class SearchAllAhead implements Serializable {
	private String keyWord;
	private String tips;
	private int counts;

	public String getKeyWord() {
		return keyWord;
	}

	public void setKeyWord(String keyWord) {
		this.keyWord = keyWord;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public int getCounts() {
		return counts;
	}

	public void setCounts(int counts) {
		this.counts = counts;
	}

}
