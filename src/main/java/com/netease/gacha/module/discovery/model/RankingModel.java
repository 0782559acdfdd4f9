/*
 * Describes one ranking entry: post and image ids, counts, a rank with its change, and nested
 * image and author models. Every value is stored exactly as set. Nothing here derives rankNum,
 * changeNum or rankState from one another, so code that sets one must set the others to match.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.module.mycircles.model.ImageInfoModel;

import java.io.Serializable;

public class RankingModel implements Serializable {

	private String id; //帖子id
	private String imgId; //图片id
    private int imgCount;//图片张数
	private int visiteNum; //浏览数
	private int likeNum; //点赞数
	/**
	 * Plain int code with no range check; the meaning of each value is not defined in this class.
	 */
	private int state;//帖子类型
	/**
	 * Signed int, so it can hold a negative change; nothing ties it to rankNum or rankState.
	 */
	private int changeNum; //变化量
	private int rankNum; //名次
	private int rankState;	//排名变化状态

	/**
	 * Nested models are held by reference and stay null until set, so readers must handle a
	 * missing image or author.
	 */
	private ImageInfoModel imageInfo; //图片信息结构体
	private boolean hasSupport; //是否已赞
	private RankAuthorModel author; //作者信息


	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImgId() {
		return imgId;
	}
	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public int getImgCount() {
		return imgCount;
	}
	public void setImgCount(int imgCount) {
		this.imgCount = imgCount;
	}

	public int getVisiteNum() {
		return visiteNum;
	}
	public void setVisiteNum(int visiteNum) {
		this.visiteNum = visiteNum;
	}
	public int getLikeNum() {
		return likeNum;
	}
	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}

	public int getChangeNum() {
		return changeNum;
	}
	public void setChangeNum(int changeNum) {
		this.changeNum = changeNum;
	}
	public int getRankNum() {
		return rankNum;
	}
	public void setRankNum(int rankNum) {
		this.rankNum = rankNum;
	}
	public int getRankState() {
		return rankState;
	}
	public void setRankState(int rankState) {
		this.rankState = rankState;
	}
	public ImageInfoModel getImageInfo() {
		return imageInfo;
	}
	public void setImageInfo(ImageInfoModel imageInfo) {
		this.imageInfo = imageInfo;
	}
	public boolean isHasSupport() {
		return hasSupport;
	}
	public void setHasSupport(boolean hasSupport) {
		this.hasSupport = hasSupport;
	}
	public RankAuthorModel getAuthor() {
		return author;
	}
	public void setAuthor(RankAuthorModel author) {
		this.author = author;
	}

}
