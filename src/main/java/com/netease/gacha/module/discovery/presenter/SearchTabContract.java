package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Search tab contract: combined search, history loading and adding, item view type, hot-tag
 * check, set-up.
 */
public interface SearchTabContract extends View.OnClickListener, BaseView {
    void searchAll(String keyWord, int circlesOffset, int circlesCount, int usersOffset, int usersCount, int tagsCount);

    void loadHistory(boolean rememberPosition);

    void addHistory(String keyWord, boolean fromHotTags);

    int getItemViewType(int position);

    boolean hasHotTags();

    void initView();
}
