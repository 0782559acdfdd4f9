package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Item view contract: clicks, refresh, load more, clear and item count.
 */
public interface DiscoveryItemActions extends View.OnClickListener, BaseView {

    void refresh();

    void loadMore();

    void clear();

    int getItemCount();
}
