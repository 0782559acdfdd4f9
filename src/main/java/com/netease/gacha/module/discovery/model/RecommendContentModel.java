/*
 * Carries one batch of recommended posts with a hasMore flag and three end ids for pic, novel and
 * cos, which are set apart from the list and not derived from it.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;
import java.util.ArrayList;

public class RecommendContentModel implements Serializable {

	/**
	 * Declared as ArrayList rather than List, so setData accepts only an ArrayList.
	 */
	private ArrayList<DiscoveryRecommendPicCosAndArticleModel> data;
	private boolean hasMore;
	private String endPicId;
	private String endNovelId;
	private String endCosId;

	public ArrayList<DiscoveryRecommendPicCosAndArticleModel> getData() {
		return data;
	}
	public void setData(ArrayList<DiscoveryRecommendPicCosAndArticleModel> data) {
		this.data = data;
	}
	public boolean isHasMore() {
		return hasMore;
	}
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}
	public String getEndPicId() {
		return endPicId;
	}
	public void setEndPicId(String endPicId) {
		this.endPicId = endPicId;
	}
	public String getEndNovelId() {
		return endNovelId;
	}
	/**
	 * Writes the field that getEndNovelId reads, though the name setEndNoveId does not mirror the
	 * getter's name.
	 */
	public void setEndNoveId(String endNovelId) {
		this.endNovelId = endNovelId;
	}
	public String getEndCosId() {
		return endCosId;
	}
	public void setEndCosId(String endCosId) {
		this.endCosId = endCosId;
	}

}
