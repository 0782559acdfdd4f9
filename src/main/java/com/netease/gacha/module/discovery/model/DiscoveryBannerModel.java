/*
 * Holds one discovery banner as a Serializable bean whose accessors read or write their private
 * fields directly, with no checks and no defaults beyond Java's null, 0 and false.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class DiscoveryBannerModel implements Serializable {
	private String imgId;
	private String link;
	/**
	 * Kept as a String, like the other ids here, so any id format passes through unparsed.
	 */
	private String serialID;
	private String authorID;
	private String authorName;
	private String headPic;
	/**
	 * Raw int kept as given; 0 when never set.
	 */
	private int postType;
	/**
	 * Read through isRankFlag and false until set.
	 */
	private boolean rankFlag;

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public String getAuthorID() {
		return authorID;
	}

	public void setAuthorID(String authorID) {
		this.authorID = authorID;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public boolean isRankFlag() {
		return rankFlag;
	}

	public void setRankFlag(boolean rankFlag) {
		this.rankFlag = rankFlag;
	}
}
