package com.netease.gacha.module.userpage.model2;

/**
 * Holds a primitive int, so the value is never null.
 */
public class IntHolder {
	private int value;
	public IntHolder(int value){
		this.value=value;
	}
	public int getValue(){
		return value;
	}
}
