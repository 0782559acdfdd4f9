/*
 * Declares clear, search by query, and paged loading by query, start offset and page size, on top
 * of BaseView.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface CommentListContract extends BaseView{
    void clear();
    void search(String query);
    void loadPage(String query,int startOffset,int pageSize);
}
