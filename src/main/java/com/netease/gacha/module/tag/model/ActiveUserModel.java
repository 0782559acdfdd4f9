/*
 * Holds an active user shown for a tag: id, nickname, avatar, two int values and a list of their
 * posts as CirclePostModel. It is a plain bean marked Serializable, and its list is returned as
 * stored.
 */
package com.netease.gacha.module.tag.model;

import com.netease.gacha.module.mycircles.model.CirclePostModel;
import java.io.Serializable;
import java.util.List;

public class ActiveUserModel implements Serializable {
	private String uid;
	private String nickName;
	private String avatarId;
	private int support;
	/**
	 * Kept as a raw int; this class gives its values no meaning, and it is 0 until set.
	 */
	private int interestState;
	/**
	 * Null until set; getPostList returns the stored list, so edits made through it change this
	 * user.
	 */
	private List<CirclePostModel> postList;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getAvatarId() {
		return avatarId;
	}

	public void setAvatarId(String avatarId) {
		this.avatarId = avatarId;
	}

	public int getSupport() {
		return support;
	}

	public void setSupport(int support) {
		this.support = support;
	}

	public int getInterestState() {
		return interestState;
	}

	public void setInterestState(int interestState) {
		this.interestState = interestState;
	}

	public List<CirclePostModel> getPostList() {
		return postList;
	}

	public void setPostList(List<CirclePostModel> postList) {
		this.postList = postList;
	}
}
