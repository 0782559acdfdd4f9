/*
 * Holds one ranked author as a Serializable bean of Strings and an int, with accessors that store
 * and return values unchecked.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class RankAuthorModel implements Serializable {
	private String uid;
	private String nickname;
	/**
	 * Id string, stored unparsed.
	 */
	private String avatarID;
	private String intro;
	/**
	 * Raw int kept as given, 0 when never set; this class assigns it no values.
	 */
	private int relationType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getAvatarID() {
		return avatarID;
	}

	public void setAvatarID(String avatarID) {
		this.avatarID = avatarID;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getRelationType() {
		return relationType;
	}

	public void setRelationType(int relationType) {
		this.relationType = relationType;
	}
}
