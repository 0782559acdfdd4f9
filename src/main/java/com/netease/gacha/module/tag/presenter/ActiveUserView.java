/*
 * Actions the active-user list calls: bind the adapter, load a page, refresh, or load more.
 */
package com.netease.gacha.module.tag.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface ActiveUserView extends BaseView {

  void bindAdapter();

  void loadActiveUsers(String tagName, int offset, int limit);

  void refreshActiveUsers(String tagName);

  void loadMoreActiveUsers(String tagName);
}
