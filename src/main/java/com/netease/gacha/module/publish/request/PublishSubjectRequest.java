/*
 * POST that publishes a subject post with an optional relation, circle, images, tags, music and
 * anonymity flag, answered with a SingleArticleAndTICResultModel. Each optional part is put only
 * when present, so missing parts become absent keys rather than empty values.
 */
package com.netease.gacha.module.publish.request;

import android.text.TextUtils;

import com.android.volley.Request;
import com.netease.gacha.module.mycircles.model.ImageInfoModel;
import com.netease.gacha.module.publish.model.MusicModel;
import com.netease.gacha.module.publish.model.SingleArticleAndTICResultModel;
import com.netease.gacha.network.ApiRequest;

import java.util.ArrayList;
import java.util.List;

public class PublishSubjectRequest extends ApiRequest{
	
	/**
	 * @param relateUid   关联ID
	 * @param title       标题
	 * @param circleId    分圈ID
	 * @param columnIndex 栏目索引
	 * @param contentOutput 富文本内容
	 * @param imagesId    图片列表
	 * @param copyrighted   版权标记
	 * @param tagNames   话题
     * @param music   音乐
     * @param isAnonymous 是否匿名
     * @param imageInfos 图片信息
     */
	
	public PublishSubjectRequest(int syncDyn, String relateUid, String title, String circleId, int columnIndex, String contentOutput,
								 String[] imagesId, List<ImageInfoModel> imageInfos, boolean copyrighted, ArrayList<String> tagNames, MusicModel music, boolean isAnonymous){
		super(Request.Method.POST);
		this.params.put("title", title);
		// syncDyn is passed through as given, and the title is always put.
		this.params.put("syncDyn",syncDyn);
		if(!TextUtils.isEmpty(relateUid)){
			this.params.put("relationId",relateUid);
		}
		if(!TextUtils.isEmpty(circleId)){
			this.params.put("circleID",circleId);
		}
		this.params.put("richText", contentOutput);
		// Image ids and image infos travel together, and only when at least one image id exists;
		// infos given with a null or empty id array are dropped.
		if(imagesId!=null && imagesId.length>0){
			this.params.put("imagesID", imagesId);
			this.params.put("imageInfos", imageInfos);
		}
		this.params.put("copyrighted",copyrighted);
		// An empty or null tag list is left out, as is a null music model.
		if (tagNames != null && tagNames.size() > 0) {
			this.params.put("tagNames",tagNames);
		}
		if (music != null) {
			this.params.put("music",music);
		}
		this.params.put("isAnonymous", isAnonymous);
	}

	@Override
	protected String getPath() {
		return "api/v1/post/publishSubject";
	}

	@Override
	public Class getResultType() {
		return SingleArticleAndTICResultModel.class;
	}
}
