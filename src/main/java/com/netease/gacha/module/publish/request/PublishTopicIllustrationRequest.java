/*
 * POST to the topic illustration and cosplay publish endpoint, answered with a
 * SingleArticleAndTICResultModel; the type argument is sent unchanged, and the circle id only when
 * non-empty.
 */
package com.netease.gacha.module.publish.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;
import com.netease.gacha.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布话题ILLUSTRATION
 */
public class PublishTopicIllustrationRequest extends ApiRequest{
	
	
	/**
	 * @param isEdit    是否是编辑
	 * @param postId    帖子Id
	 * @param circleID  分圈ID
	 * @param type      类型
	 * @param richText  正文
	 * @param imagesIds 图片ID列表
	 * @param copyrighted      版权标记
	 * @param tagNames  话题列表
	 * @param imageInfos 图片信息
	 */
	public PublishTopicIllustrationRequest(final boolean isEdit, final String postId, final String circleID, final int type, final String richText, final String[] imagesIds, final boolean copyrighted, ArrayList<String> tagNames,List<ImageInfoModel> imageInfos) {
		super(Request.Method.POST);
		if(!TextUtils.isEmpty(circleID)){
			this.params.put("circleID",circleID);
		}
		// postId is sent only in edit mode, so a new post is sent without one even when an id is
		// passed.
		if(isEdit){
			this.params.put("postId",postId);
		}
		this.params.put("type", type);
		this.params.put("richText", richText);
		// Unlike the subject request, image ids, tags and image infos are put here whether or not
		// they hold anything.
		this.params.put("imagesID", imagesIds);
		this.params.put("copyrighted",copyrighted);
		this.params.put("tagNames",tagNames);
		this.params.put("imageInfos",imageInfos);
	}
	
	@Override
	protected String getPath() {
		return  "api/v1/post/publishTopicIllustrationCosplay";
	}
	
	@Override
	public Class getResultType() {
		return SingleArticleAndTICResultModel.class;
	}
}
