/*
 * Adds one int shield field, 0 until set, to TopicSquareBaseModel.
 */
package com.netease.gacha.module.topic.model;

public class TopicSquareAllModel extends TopicSquareBaseModel {
	private int shield;

	public int getShield() {
		return shield;
	}

	public void setShield(int shield) {
		this.shield = shield;
	}
}
