/*
 * Wraps a list of HotCircleModel entries; the setter keeps the caller's list, null included.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class HotCircleListModel implements Serializable {
	private List<HotCircleModel> list;

	public List<HotCircleModel> getList() {
		return list;
	}

	public void setList(List<HotCircleModel> list) {
		this.list = list;
	}
}
