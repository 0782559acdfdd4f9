/*
 * Holds one hot G list entry as a Serializable bean whose accessors store and return values with
 * no checks.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class HotGListModel implements Serializable {
	/**
	 * Long id, unlike GdanSubModel's String id; 0 until set.
	 */
	private long id;
	private String name;
	private String cover;
	private String desc;
	/**
	 * Raw int, 0 until set, with no range check.
	 */
	private int num;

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

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
