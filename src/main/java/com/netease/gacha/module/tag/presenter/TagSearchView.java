package com.netease.gacha.module.tag.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.tag.model.TagSearchResultModel;

/**
 * Exposes the search type, next page, header height, loading state, and separate post and topic
 * results.
 */
public interface TagSearchView extends BaseView {

  void refreshView();

  void setSearchType(int type);

  void loadMore();

  int getHeaderHeight();

  boolean isLoading();

  TagSearchResultModel getPostResult();

  TagSearchResultModel getTopicResult();
}
