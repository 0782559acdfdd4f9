/*
 * Extends the circle post model with article fields: intro, recommendation text, its own circle
 * name and a last flag.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;

public class DiscoveryArticleModel extends CirclePostModel {
	private String postID;
	private String intro;
	private String circleName;
	private String recommendation;
	/**
	 * Stays false until setLast is called.
	 */
	private boolean last = false;


	public String getPostID() {
		return postID;
	}

	public void setPostID(String postID) {
		this.postID = postID;
		// Writes the same value into the inherited id, so postID and the parent's id stay equal
		// when the post is set through this setter.
		setId(postID);
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	/**
	 * Both circle name accessors use only this class's own circleName field.
	 */
	@Override
	public String getCircleName() {
		return circleName;
	}

	@Override
	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}

	public String getRecommendation() {
		return recommendation;
	}

	public void setRecommendation(String recommendation) {
		this.recommendation = recommendation;
	}

	public boolean isLast() {
		return last;
	}

	public void setLast(boolean last) {
		this.last = last;
	}
}
