/*
 * Holds one hot cos or illustration post as a Serializable bean. Image data comes two ways, a raw
 * array of image ids and a list of DownloadImgInfoModel objects, each stored by reference with no
 * copy. A caller that changes either after setting it changes this model too.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.module.mycircles.model.DownloadImgInfoModel;
import java.io.Serializable;
import java.util.List;

public class DiscoveryHotCOSAndIllustrationModel implements Serializable {
	private String postID;
	private String authorID;
	private String authorName;
	private String authorAvatar;
	private String circleName;
	/**
	 * The setter stores the array itself, so a caller changing an element afterwards changes what
	 * getImageIDs returns; null stays null.
	 */
	private String[] imageIDs;
	/**
	 * Writing this model with Java serialization succeeds only if each DownloadImgInfoModel in the
	 * list is serializable too.
	 */
	private List<DownloadImgInfoModel> downloadImgInfos;
	private int commentCount;
	/**
	 * Count and flag are stored separately; setting one never changes the other.
	 */
	private int supportCount;
	private boolean supported;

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

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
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
		return supported;
	}

	public void setSupported(boolean supported) {
		this.supported = supported;
	}
}
