/*
 * Empty view contract for the discovery list screen, adding nothing to BaseView.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.mvp.BaseView;

public interface DiscoveryListContract extends BaseView {

}
