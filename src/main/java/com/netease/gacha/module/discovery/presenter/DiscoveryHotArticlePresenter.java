/*
 * Binds the hot-article activity to BasePresenter and ignores every click.
 */
package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BasePresenter;
import com.netease.gacha.module.discovery.activity.DiscoveryHotArticleActivity;

public class DiscoveryHotArticlePresenter extends BasePresenter<DiscoveryHotArticleActivity> implements DiscoveryClickable {
    public DiscoveryHotArticlePresenter(DiscoveryHotArticleActivity view) {
        super(view);
    }

    @Override
    public void onClick(View v) {
    }
}
