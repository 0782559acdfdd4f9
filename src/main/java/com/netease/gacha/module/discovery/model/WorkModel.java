/*
 * Holds one discovery work entry: post and serial ids, an int type, title, summary, one image id,
 * the circle's name and image, and its tags. The class is Serializable and is filled only through
 * its setters. Any field that was never set stays null, or 0 for type, so readers must allow for
 * that.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.model.TagModel;
import java.io.Serializable;
import java.util.List;

public class WorkModel implements Serializable {
	private String postId;
	private String serialId;
	private int type;
	private String title;
	private String summary;
	private String imgId;
	private String circleName;
	private String circleImage;
	/**
	 * setTags stores the caller's list itself, so later changes to that list show through getTags.
	 */
	private List<TagModel> tags;

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
	}

	public String getSerialId() {
		return serialId;
	}

	public void setSerialId(String serialId) {
		this.serialId = serialId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getCircleImage() {
		return circleImage;
	}

	public void setCircleImage(String circleImage) {
		this.circleImage = circleImage;
	}

	public List<TagModel> getTags() {
		return tags;
	}

	public void setTags(List<TagModel> tags) {
		this.tags = tags;
	}
}
