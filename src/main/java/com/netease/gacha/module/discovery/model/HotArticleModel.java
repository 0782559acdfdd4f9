/*
 * Holds one hot article as a Serializable bean of Strings, ints and booleans, so Java
 * serialization can write it with nothing more. Each accessor stores or returns its field directly
 * with no checks, so null strings and zero counts are kept. Two boolean fields carry an is prefix,
 * which gives their setters the setIsX form.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

/**
 * A daily or weekly hot article; also the row of the discoveryhotarticlemodel table.
 */
public class HotArticleModel implements Serializable {
	private String postID;
	/**
	 * Serial id is kept beside the post id and set separately; nothing here ties the two together.
	 */
	private String serialID;
	private String circleImage;
	private String circleName;
	private String title;
	/**
	 * subtitle and latestSubtitle are separate fields; setting one never updates the other.
	 */
	private String subtitle;
	private String authorID;
	private String authorName;
	private String authorAvatar;
	/**
	 * Raw int stored as given; this class assigns it no values.
	 */
	private int type;
	private String latestSubtitle;
	/**
	 * digest and intro are both free text that this class never limits in length or trims.
	 */
	private String digest;
	private String intro;
	/**
	 * Counts are plain ints with no check for negatives; 0 when never set.
	 */
	private int commentCount;
	private int supportCount;
	/**
	 * Null until set.
	 */
	private String recommendReason;
	/**
	 * Raw int, 0 until set, so an article never given a rank looks the same as one set to 0.
	 */
	private int rank;
	/**
	 * The field is named isLastItem, so its setter is setIsLastItem; false by default.
	 */
	private boolean isLastItem;
	/**
	 * Named like isLastItem: getter isSupported, setter setIsSupported, false until set.
	 */
	private boolean isSupported;

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
	}

	public String getSerialID() {
		return serialID;
	}

	public void setSerialID(String serialID) {
		this.serialID = serialID;
	}

	public String getCircleImage() {
		return circleImage;
	}

	public void setCircleImage(String circleImage) {
		this.circleImage = circleImage;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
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

	public String getAuthorAvatar() {
		return authorAvatar;
	}

	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getLatestSubtitle() {
		return latestSubtitle;
	}

	public void setLatestSubtitle(String latestSubtitle) {
		this.latestSubtitle = latestSubtitle;
	}

	public String getDigest() {
		return digest;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getSupportCount() {
		return supportCount;
	}

	public void setSupportCount(int supportCount) {
		this.supportCount = supportCount;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public int getRank() {
		return rank;
	}

	public void setRank(int rank) {
		this.rank = rank;
	}

	public boolean isLastItem() {
		return isLastItem;
	}

	public void setIsLastItem(boolean isLastItem) {
		this.isLastItem = isLastItem;
	}

	public boolean isSupported() {
		return isSupported;
	}

	public void setIsSupported(boolean isSupported) {
		this.isSupported = isSupported;
	}
}
