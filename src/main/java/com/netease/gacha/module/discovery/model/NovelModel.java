/*
 * Holds one novel post as a Serializable bean of ids, a title, circle name and image, a tag list
 * and a nested AuthorModel; each accessor stores or returns its field as given.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.model.TagModel;
import java.io.Serializable;
import java.util.List;

public class NovelModel implements Serializable {
	private String postId;
	/**
	 * Serial id is stored beside the post id and set separately.
	 */
	private String serialId;
	private String title;
	private String circleName;
	private String circleImage;
	/**
	 * Java serialization of this model also writes each TagModel in the list, so it succeeds only
	 * if TagModel is serializable; the AuthorModel already is.
	 */
	private List<TagModel> tags;
	/**
	 * Kept by reference; null until set.
	 */
	private AuthorModel author;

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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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

	public AuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(AuthorModel author) {
		this.author = author;
	}
}
