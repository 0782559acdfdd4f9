/*
 * Holds circle and user results like SearchCirclesAndUsersModel, but in Lists and without tags;
 * circleNum and userNum again stand apart from the list sizes.
 */
package com.netease.gacha.module.discovery.model;

import com.netease.gacha.model.SearchCircleModel;
import com.netease.gacha.model.SearchUserInfoModel;

import java.util.List;

public class SearchCirclesAndUsersNewModel{
	/**
	 * Lists are kept by reference, so a caller's later edits show through getCircles and getUsers.
	 */
	private List<SearchCircleModel> circles;
	private List<SearchUserInfoModel> users;
	private int circleNum;
	private int userNum;

	public List<SearchCircleModel> getCircles() {
		return circles;
	}
	public void setCircles(List<SearchCircleModel> circles) {
		this.circles = circles;
	}
	public List<SearchUserInfoModel> getUsers() {
		return users;
	}
	public void setUsers(List<SearchUserInfoModel> users) {
		this.users = users;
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
