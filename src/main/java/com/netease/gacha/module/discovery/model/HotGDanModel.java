/*
 * Holds one hot GDan entry as a Serializable bean with a long id, a name and a cover, all stored
 * unchecked.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class HotGDanModel implements Serializable {
	/**
	 * Long id, 0 until set.
	 */
	private long id;
	private String name;
	private String cover;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}
}
