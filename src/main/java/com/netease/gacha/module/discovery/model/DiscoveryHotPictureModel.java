/*
 * Holds one hot picture post as a Serializable bean whose accessors store and return values
 * directly. Beside the post, author, image and circle fields it carries a circle id, a recommend
 * reason, a top value, a type and a week flag. Arrays and lists are kept by reference, so changes
 * made through the caller's copy show up here.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import java.io.Serializable;
import java.util.List;

/**
 * A daily or weekly hot picture/cos post; also the row of the discoveryhotpicturemodel table.
 */
public class DiscoveryHotPictureModel implements Serializable {
	private String postID;
	private String authorID;
	private String authorName;
	private String authorAvatar;
	/**
	 * Stored by reference; a null or empty array passes through unchanged.
	 */
	private String[] imageIDs;
	/**
	 * Writing this model with Java serialization succeeds only if every DownloadImgInfoModel in
	 * the list is serializable too.
	 */
	private List<DownloadImgInfoModel> downloadImgInfos;
	private String circleName;
	private String circleID;
	private int commentCount;
	private int supportCount;
	/**
	 * The field is named isSupported, so its setter is setIsSupported; the getter isSupported
	 * reads it, and it is false until set.
	 */
	private boolean isSupported;
	private String recommendReason;
	/**
	 * Plain int with no range check, 0 when never set, so a reader can't tell an unset value from
	 * an explicit 0.
	 */
	private int top;
	/**
	 * Raw int stored as given; this class never reads it.
	 */
	private int type;
	/**
	 * Read through isWeek; false until setWeek(true) is called.
	 */
	private boolean week;

	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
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

	public String[] getImageIDs() {
		return imageIDs;
	}

	public void setImageIDs(String[] imageIDs) {
		this.imageIDs = imageIDs;
	}

	public List<DownloadImgInfoModel> getDownloadImgInfos() {
		return downloadImgInfos;
	}

	public void setDownloadImgInfos(List<DownloadImgInfoModel> downloadImgInfos) {
		this.downloadImgInfos = downloadImgInfos;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleID() {
		return circleID;
	}

	public void setCircleID(String circleID) {
		this.circleID = circleID;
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

	public boolean isSupported() {
		return isSupported;
	}

	public void setIsSupported(boolean isSupported) {
		this.isSupported = isSupported;
	}

	public String getRecommendReason() {
		return recommendReason;
	}

	public void setRecommendReason(String recommendReason) {
		this.recommendReason = recommendReason;
	}

	public int getTop() {
		return top;
	}

	public void setTop(int top) {
		this.top = top;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isWeek() {
		return week;
	}

	public void setWeek(boolean week) {
		this.week = week;
	}
}
