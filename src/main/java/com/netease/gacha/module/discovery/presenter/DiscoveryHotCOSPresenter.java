/*
 * Hot-picture presenter for category 3, using the shared base logic for daily or weekly lists.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.discovery.activity.DiscoveryHotImageBaseFragment;

public class DiscoveryHotCOSPresenter extends DiscoveryHotImagesBasePresenter{
    public DiscoveryHotCOSPresenter(DiscoveryHotImageBaseFragment fragment,boolean isWeek) {
        super(fragment);
        // Type 3 picks the COS title row, request category and cache rows in the base class; it
        // must be set here, before initData reads it.
        type = 3;
        this.isWeek = isWeek;
    }
}
