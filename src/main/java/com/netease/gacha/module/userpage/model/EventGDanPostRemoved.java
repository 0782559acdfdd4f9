/*
 * Wraps a boxed Long id fixed at construction; the value may be null, and unboxing a null throws.
 */
package com.netease.gacha.module.userpage.model;

/**
 * Posted once a post is removed from a G-list; it carries that list's id.
 */
public class EventGDanPostRemoved {
	private Long value;
	public EventGDanPostRemoved(Long value){
		this.value=value;
	}
	public Long getValue(){
		return value;
	}
}
