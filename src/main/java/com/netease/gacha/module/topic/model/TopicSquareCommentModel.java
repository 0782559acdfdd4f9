/*
 * Extends TopicSquareBaseModel with one int, floor, kept through a plain getter and setter.
 */
package com.netease.gacha.module.topic.model;

public class TopicSquareCommentModel extends TopicSquareBaseModel {
	private int floor;

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}
}
