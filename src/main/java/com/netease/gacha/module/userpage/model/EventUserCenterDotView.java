/*
 * Pairs a TextView with an int index, both fixed at construction; the event holds the view itself,
 * so whoever keeps the event keeps that view alive.
 */
package com.netease.gacha.module.userpage.model;

import android.widget.TextView;

/**
 * A user-centre button's dot view and its dot type (the index).
 */
public class EventUserCenterDotView {
	private int index;
	public int getIndex() {
		return index;
	}

	private TextView textView;
	public EventUserCenterDotView(TextView textView,int index){
		this.textView=textView;
		this.index=index;
	}
	public TextView getTextView(){
		return textView;
	}
}
