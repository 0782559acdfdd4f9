/*
 * POST that publishes one standalone article and is answered with a
 * SingleArticleAndTICResultModel.
 */
package com.netease.gacha.module.publish.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;
import com.netease.gacha.network.ApiRequest;

import java.util.ArrayList;

/**
 * 单话题发布
 */
public class PublishSingleArticleRequest extends ApiRequest{
	
	/**
	 * @param circleId    分圈的ID
	 * @param title       标题
	 * @param richText    正文
	 * @param isCopyright 版权标记
	 * @param tagNames 话题
	 */
	public PublishSingleArticleRequest(String circleId, String title, String richText, boolean isCopyright, ArrayList<String> tagNames) {
		super(Request.Method.POST);
		if(!TextUtils.isEmpty(circleId)){
			this.params.put("circleID",circleId);
		}
		this.params.put("title",title);
		this.params.put("richText",richText);
		this.params.put("copyrighted",isCopyright);
		this.params.put("tagNames",tagNames);
		// When SessionCache reports the banner as shown, pageFrom=all is added.
		if(SessionCache.isBannerShown()){
			params.put("pageFrom", "all");
		}
	}

	@Override
	protected String getPath() {
		return "api/v1/post/publishSingleArticle";
	}

	@Override
	public Class getResultType() {
		return SingleArticleAndTICResultModel.class;
	}
}
