/*
 * Holds one GdanSubModel entry as a Serializable bean of String and int fields, all stored
 * unchecked.
 */
package com.netease.gacha.module.discovery.model;

import java.io.Serializable;

public class GdanSubModel implements Serializable {
	/**
	 * Id is a String here, unlike the long id of HotGDanModel, so an id from one can't be passed
	 * to the other without conversion.
	 */
	private String id;
	private String name;
	private String cover;
	/**
	 * Raw ints, 0 when never set.
	 */
	private int num;
	private int type;

	public String getId() {
		return id;
	}

	public void setId(String id) {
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

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
