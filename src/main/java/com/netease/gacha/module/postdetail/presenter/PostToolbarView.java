/*
 * Toolbar actions that show chapters and change chapter order, ascending or descending.
 */
package com.netease.gacha.module.postdetail.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface PostToolbarView extends BaseView {

    void showChapters(boolean isPositive);

    void changeChapterOrder(boolean isPositive);
}
