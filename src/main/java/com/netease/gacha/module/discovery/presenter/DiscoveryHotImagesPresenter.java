/*
 * Hot-picture presenter for category 2, using the shared base logic for daily or weekly lists.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.discovery.activity.DiscoveryHotImageBaseFragment;

public class DiscoveryHotImagesPresenter extends DiscoveryHotImagesBasePresenter {

    public DiscoveryHotImagesPresenter(DiscoveryHotImageBaseFragment fragment, boolean isWeek) {
        super(fragment);
        // Type 2 picks this category's requests, cache rows and title, and a daily first page of
        // 53; it must be set before initData runs.
        type = 2;
        this.isWeek = isWeek;
    }

}
