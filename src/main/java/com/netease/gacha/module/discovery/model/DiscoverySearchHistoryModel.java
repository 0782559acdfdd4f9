/*
 * Holds one search history entry whose equality and hash depend only on the search text, so two
 * entries with the same text count as duplicates in hash sets and list lookups.
 */
package com.netease.gacha.module.discovery.model;

public class DiscoverySearchHistoryModel {
	private String searchStr;

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	@Override public int hashCode() {
		// Throws NullPointerException if searchStr was never set.
		return searchStr.hashCode();
	}

	@Override public boolean equals(Object obj) {
		if (!(obj instanceof DiscoverySearchHistoryModel)){
			return false;
		} else  {
			DiscoverySearchHistoryModel model = (DiscoverySearchHistoryModel) obj;
			// A null searchStr on this side throws, while a null on the other side simply gives
			// false.
			return this.searchStr.equals(model.searchStr);
		}
	}
}
