/*
 * Holds one author as a plain bean whose getters and setters read or write each private field with
 * no checks, so null strings and any int pass through unchanged. All its fields are Strings, ints
 * and booleans, so Java serialization can write an instance with nothing more.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class AuthorModel implements Serializable {
	private String uid;
	private String nickName;
	private String portrait;
	private String signature;
	private String recommendText;
	/**
	 * Raw int stored as given, 0 until set; this class gives its values no meaning.
	 */
	private int interestState;
	private boolean hasFollow;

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

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getRecommendText() {
		return recommendText;
	}

	public void setRecommendText(String recommendText) {
		this.recommendText = recommendText;
	}

	public int getInterestState() {
		return interestState;
	}

	public void setInterestState(int interestState) {
		this.interestState = interestState;
	}

	/**
	 * The getter is named after the field with an is prefix, so bean readers see the property as
	 * hasFollow.
	 */
	public boolean isHasFollow() {
		return hasFollow;
	}

	public void setHasFollow(boolean hasFollow) {
		this.hasFollow = hasFollow;
	}
}
