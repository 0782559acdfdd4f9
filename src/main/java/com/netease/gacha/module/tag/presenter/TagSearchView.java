package com.netease.gacha.module.tag.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.tag.model.TagSearchResultModel;

/**
 * Exposes the search type, keyword state, and separate post and topic results.
 */
public interface TagSearchView extends BaseView {

  void refreshView();

  void setSearchType(int type);

  void clearKeyword();

  int getSearchType();

  boolean hasKeyword();

  TagSearchResultModel getPostResult();

  TagSearchResultModel getTopicResult();
}
