/*
 * Holds one topic sub-module entry: a column name, a resource name and color, an image id, and a
 * link paired with an int link type. Each field has a plain getter and setter with no checks, so
 * null strings and a zero link type are stored and returned as given.
 */
package com.netease.gacha.module.topic.model;

public class TopicSubModuleModel {
	private String columnName;
	private String resourceName;
	private String resourceColor;
	private String imgId;
	private int linkType;
	private String link;

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getResourceName() {
		return resourceName;
	}

	public void setResourceName(String resourceName) {
		this.resourceName = resourceName;
	}

	public String getResourceColor() {
		return resourceColor;
	}

	public void setResourceColor(String resourceColor) {
		this.resourceColor = resourceColor;
	}

	public String getImgId() {
		return imgId;
	}

	public void setImgId(String imgId) {
		this.imgId = imgId;
	}

	public int getLinkType() {
		return linkType;
	}

	public void setLinkType(int linkType) {
		this.linkType = linkType;
	}
	

}
