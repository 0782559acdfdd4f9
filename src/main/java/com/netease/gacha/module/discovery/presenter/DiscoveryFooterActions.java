package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Footer view contract: clicks, refresh, load more, clear and item count.
 */
public interface DiscoveryFooterActions extends View.OnClickListener, BaseView {
    void refresh();

    void loadMore();

    void clear();

    int getItemCount();
}
