/*
 * Holds one user product entry as a Serializable bean of an image id, content text, an int type
 * and a value string.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class DiscoveryUserProductModel implements Serializable {
	private String imageId;
	private String content;
	private int type;
	/**
	 * This class never relates value to type; both are stored and returned exactly as given.
	 */
	private String value;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
