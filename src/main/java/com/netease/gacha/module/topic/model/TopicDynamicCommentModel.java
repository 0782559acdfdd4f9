/*
 * Holds one dynamic entry on a topic: an int operation type, its text content and the acting
 * author as a nested TopicAuthorModel, which is null until set.
 */
package com.netease.gacha.module.topic.model;

import java.io.Serializable;

public class TopicDynamicCommentModel implements Serializable {
	private int operateType;
	private String content;
	private TopicAuthorModel author;

	public int getOperateType() {
		return operateType;
	}

	public void setOperateType(int operateType) {
		this.operateType = operateType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public TopicAuthorModel getAuthor() {
		return author;
	}

	public void setAuthor(TopicAuthorModel author) {
		this.author = author;
	}
}
