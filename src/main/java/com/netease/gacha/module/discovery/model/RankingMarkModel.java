/*
 * Pairs a ranking mark with its display name, two plain strings held as given; RankListModel keeps
 * a list of these.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class RankingMarkModel implements Serializable {

	private String mark; //榜单标识
	private String markShow; //榜单显示名

	public String getMark() {
		return mark;
	}
	public void setMark(String mark) {
		this.mark = mark;
	}
	public String getMarkShow() {
		return markShow;
	}
	public void setMarkShow(String markShow) {
		this.markShow = markShow;
	}

}
