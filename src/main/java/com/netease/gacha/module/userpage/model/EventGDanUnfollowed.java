/*
 * Wraps one string id fixed at construction, unlike the long ids the G-list models hold.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted once a G-list is unfollowed; it carries the list's id as a string.
 */
public class EventGDanUnfollowed {
	private String value;
	public EventGDanUnfollowed(String value){
		this.value=value;
	}
	public String getValue(){
		return value;
	}
}
