/*
 * Holds an author's user id and user name as two strings with plain accessors;
 * TopicDynamicCommentModel nests it.
 */
package com.netease.gacha.module.topic.model;

import java.io.Serializable;

public class TopicAuthorModel implements Serializable {
	private String userid;
	private String username;

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
