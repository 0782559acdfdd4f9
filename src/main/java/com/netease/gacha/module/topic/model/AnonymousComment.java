/*
 * Holds one text string in txt, null until set; the class is marked Serializable.
 */
package com.netease.gacha.module.topic.model;

import java.io.Serializable;

public class AnonymousComment implements Serializable {
	private String txt;

	public String getTxt() {
		return txt;
	}

	public void setTxt(String txt) {
		this.txt = txt;
	}
}
