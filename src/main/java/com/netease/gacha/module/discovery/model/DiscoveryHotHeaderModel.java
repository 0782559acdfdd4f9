/*
 * Immutable pair of int resource ids fixed in the constructor, with getters only.
 */
package com.netease.gacha.module.discovery.model;

/**
 * Header of a hot list: its title string and icon drawable.
 */
public class DiscoveryHotHeaderModel {
	private int textID;
	private int imgID;

	public DiscoveryHotHeaderModel(int textID, int imgID) {
		this.textID = textID;
		this.imgID = imgID;
	}

	public int getTextID() {
		return textID;
	}

	public int getImgID() {
		return imgID;
	}
}
