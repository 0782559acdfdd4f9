/*
 * Marker view contract for publish screens, adding nothing to BaseView.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface PublishBaseView extends BaseView {
}
