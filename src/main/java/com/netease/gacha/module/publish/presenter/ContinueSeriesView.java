/*
 * Actions the continue-series screen asks of its presenter: publish the next series article with
 * its sharing and tag options, save it as a draft, and navigate up.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

import java.util.ArrayList;

public interface ContinueSeriesView extends BaseView {
	
	void publishArticle(CirclePostModel post, final String userToken, String seriesId, String subtitle, boolean isEnd, String richText, String circleId, boolean isCopyRight, final boolean shareToWeibo, final String shareTitle, ArrayList<String> tagNames);
	
	void saveDraft(CirclePostModel post);
	
	void goBack();
}
