/*
 * Immutable pair set once in the constructor; with no setters, a button's label and icon never
 * change after creation.
 */
package com.netease.gacha.module.discovery.model;

/**
 * One entry button of a channel page: its label and icon.
 */
public class DiscoveryButtonModel {
	private String text;
	private int iconID;

	public DiscoveryButtonModel(String text, int iconID) {
		this.text = text;
		this.iconID = iconID;
	}

	public String getText() {
		return text;
	}

	public int getIconID() {
		return iconID;
	}
}
