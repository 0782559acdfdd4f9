package com.netease.gacha.module.publish.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;
import com.netease.gacha.network.ApiRequest;

import java.util.ArrayList;

/**
 * 系列漫迭发布
 */
public class PublishSeriesArticleRequest extends ApiRequest{
	/**
	 * @param uid       作品的发布者
	 * @param seriesID  系列文ID
	 * @param subTitle  标题
	 * @param isEnd     是否完结
	 * @param richText  正文
	 * @param circleID  分圈的ID
	 * @param weiboFlag 对应 copyrighted 字段
	 * @param tagNames  话题字符串数组
	 */
	public PublishSeriesArticleRequest(final String uid, String seriesID, final String subTitle, final boolean isEnd, final String richText, String circleID, final boolean weiboFlag, ArrayList<String> tagNames) {
		super(Request.Method.POST);
		this.params.put("uid", uid);
		this.params.put("seriesID", seriesID);
		this.params.put("subtitle", subTitle);
		// Unlike the query requests, params holds typed values, so booleans and the tag list go in
		// as objects.
		this.params.put("isEnd", isEnd);
		this.params.put("richText", richText);
		
		// circleID is left out when null or empty.
		if(!TextUtils.isEmpty(circleID)){
			this.params.put("circleID", circleID);
		}
		this.params.put("copyrighted", weiboFlag);
		this.params.put("tagNames",tagNames);
		// from=all is added only when SessionCache reports the banner as shown.
		if(SessionCache.isBannerShown()){
			params.put("from", "all");
		}
		
	}
	
	@Override
	protected String getPath() {
		return "api/v1/post/publishSeriesArticle";
	}
	
	@Override
	public Class getResultType() {
		return SingleArticleAndTICResultModel.class;
	}
}
