package com.netease.gacha.module.userpage.model2;

/**
 * Holds a boxed Long, so the stored value may be null.
 */
public class LongHolder {
	private Long value;
	public LongHolder(Long value){
		this.value=value;
	}
	public Long getValue(){
		return value;
	}
}
