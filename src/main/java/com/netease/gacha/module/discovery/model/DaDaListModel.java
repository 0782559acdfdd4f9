/*
 * Bean pairing one page of DaDaModel entries with its paging cursor.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

/**
 * One batch of top users; lastId asks for the next batch.
 */
public class DaDaListModel implements Serializable {
	private String lastId;
	/**
	 * The setter keeps the caller's list reference, so later changes to that list show through
	 * getList.
	 */
	private List<DaDaModel> list;

	public String getLastId() {
		return lastId;
	}

	public void setLastId(String lastId) {
		this.lastId = lastId;
	}

	public List<DaDaModel> getList() {
		return list;
	}

	public void setList(List<DaDaModel> list) {
		this.list = list;
	}
}
