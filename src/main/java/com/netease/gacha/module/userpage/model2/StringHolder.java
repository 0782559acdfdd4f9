package com.netease.gacha.module.userpage.model2;

/**
 * Has no setter, so the value is fixed; it may be null.
 */
public class StringHolder {
	private String value;
	public StringHolder(String value){
		this.value=value;
	}
	public String getValue(){
		return value;
	}
}
