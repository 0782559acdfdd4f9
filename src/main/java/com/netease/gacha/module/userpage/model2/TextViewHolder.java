package com.netease.gacha.module.userpage.model2;

import android.widget.TextView;

/**
 * Pairs a TextView with its index; neither can change after construction.
 */
public class TextViewHolder {
	private int index;
	public int getIndex() {
		return index;
	}

	private TextView textView;
	public TextViewHolder(TextView textView,int index){
		this.textView=textView;
		this.index=index;
	}
	public TextView getTextView(){
		return textView;
	}
}
