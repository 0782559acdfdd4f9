package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

/**
 * Card view contract: clicks, expanded state, toggling and binding the card.
 */
public interface DiscoveryCardActions extends View.OnClickListener, BaseView {
    boolean isExpanded();

    void toggleCard();

    void bindCard();
}
