/*
 * Holds search results as arrays of circles, users and tags, plus two int counts. Nothing links
 * circleNum or userNum to the array lengths, so the counts may differ from circles.length or
 * users.length.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.model.SearchUserInfoModel;
import com.netease.gacha.model.TagModel;

public class SearchCirclesAndUsersModel{
	/**
	 * Arrays are stored and returned by reference and stay null until set.
	 */
	private SearchCircleModel[] circles;
	private SearchUserInfoModel[] users;
	private TagModel[] tags;
	private int circleNum;
	private int userNum;

	public SearchCircleModel[] getCircles() {
		return circles;
	}
	public void setCircles(SearchCircleModel[] circles) {
		this.circles = circles;
	}
	public SearchUserInfoModel[] getUsers() {
		return users;
	}
	public void setUsers(SearchUserInfoModel[] users) {
		this.users = users;
	}
	public TagModel[] getTags() {
		return tags;
	}
	public void setTags(TagModel[] tags) {
		this.tags = tags;
	}
	public int getCircleNum() {
		return circleNum;
	}
	public void setCircleNum(int circleNum) {
		this.circleNum = circleNum;
	}
	public int getUserNum() {
		return userNum;
	}
	public void setUserNum(int userNum) {
		this.userNum = userNum;
	}

}
