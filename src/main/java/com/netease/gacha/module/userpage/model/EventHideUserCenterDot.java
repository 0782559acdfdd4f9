/*
 * Wraps one int dot code fixed at construction; any int is accepted, with no check against the
 * three listed codes.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Hides a dot on the user centre: 0 the version dot, 1 the settings dot, 2 the second settings dot.
 */
public class EventHideUserCenterDot {
	private int value;
	public EventHideUserCenterDot(int value){
		this.value=value;
	}
	public int getValue(){
		return value;
	}
}
