/*
 * Groups a ranking's display name, a list of earlier ranking marks, the ranking entries and a
 * hasMore flag, each held exactly as given with no checks.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.List;

public class RankListModel implements Serializable {

	private String currentMarkShow;  //当前榜单显示名
	private List<RankingMarkModel> rankingMarks; //往期榜单
	private List<RankingModel> rankings; //排行榜
	private boolean hasMore; //是否还有更多

	public String getCurrentMarkShow() {
		return currentMarkShow;
	}
	public void setCurrentMarkShow(String currentMarkShow) {
		this.currentMarkShow = currentMarkShow;
	}
	public List<RankingMarkModel> getRankingMarks() {
		return rankingMarks;
	}
	public void setRankingMarks(List<RankingMarkModel> rankingMarks) {
		this.rankingMarks = rankingMarks;
	}
	/**
	 * Returns the stored list itself, so a caller's edits change this model; null until
	 * setRankings is called.
	 */
	public List<RankingModel> getRankings() {
		return rankings;
	}
	public void setRankings(List<RankingModel> rankings) {
		this.rankings = rankings;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

}
