/*
 * Marker contract that adds nothing to BaseView beyond a distinct type.
 */
package com.netease.gacha.module.discovery.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface DiscoveryCircleContract extends BaseView {
}
