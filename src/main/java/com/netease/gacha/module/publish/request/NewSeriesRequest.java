/*
 * POST that creates a series article and is answered with a NewSeriesModel.
 */
package com.netease.gacha.module.publish.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.publish.model.NewSeriesModel;
import com.netease.gacha.network.ApiRequest;

import java.util.ArrayList;

/**
 * 新建系列漫
 */
public class NewSeriesRequest extends ApiRequest{
	
	public NewSeriesRequest(boolean isEnd,String seriesID,String circleID,String title,String briefIntroduction, ArrayList<String> tagNames, String imageID){
		super(Request.Method.POST);
		// circleID is sent only when non-empty, and serialId together with isEnd only when a
		// series id is given, so an empty id leaves the end flag out. Title, brief introduction,
		// tags and image id are always put.
		if(!TextUtils.isEmpty(circleID)){
			this.params.put("circleID",circleID);
		}
		if(!TextUtils.isEmpty(seriesID)){
			this.params.put("serialId",seriesID);
			this.params.put("isEnd", isEnd);
		}
		this.params.put("title", title);
		this.params.put("briefIntroduction", briefIntroduction);
		this.params.put("tagNames", tagNames);
		this.params.put("imageId", imageID);
	}
	
	@Override
	protected String getPath() {
		return "api/v1/post/newSeriesArticle";
	}
	
	@Override
	public Class getResultType() {
		return NewSeriesModel.class;
	}
}
