package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Callbacks for an article screen: refresh the view, or react when the topic changes.
 */
public interface ArticleView extends BaseView{
	void refresh();
	void onTopicChanged(String topic);
}
