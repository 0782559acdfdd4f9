/*
 * Holds one page of GdanSubModel entries and a flag for whether more remain; both are stored as
 * given.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class GdanSubListModel implements Serializable {
	/**
	 * False until set, so a model built without setHasMore reads as having no more.
	 */
	private boolean hasMore;
	private List<GdanSubModel> data;

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public List<GdanSubModel> getData() {
		return data;
	}

	public void setData(List<GdanSubModel> data) {
		this.data = data;
	}
}
