/*
 * Actions the tag post list calls: start a tab, switch tabs, page further, check for more.
 */
package com.netease.gacha.module.tag.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface TagPostsView extends BaseView {

  void selectTab(int position);

  boolean hasMore();

  void onTabChanged(int tabType);

  void loadMore();
}
