/*
 * Extends TopicSquareBaseModel with an int shield and a list of TopicDynamicCommentModel, each
 * kept through a plain getter and setter.
 */
package com.netease.gacha.module.topic.model;

import java.util.List;

public class TopicSquareRecommendedModel extends TopicSquareBaseModel {
	private int shield;
	private List<TopicDynamicCommentModel> dynamics;

	public int getShield() {
		return shield;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}

	public List<TopicDynamicCommentModel> getDynamics() {
		return dynamics;
	}

	/**
	 * Keeps the caller's list itself, not a copy, so later changes to it show through getDynamics.
	 */
	public void setDynamics(List<TopicDynamicCommentModel> dynamics) {
		this.dynamics = dynamics;
	}
}
