/*
 * Marker contract joining View.OnClickListener and BaseView, with no methods of its own.
 */
package com.netease.gacha.module.discovery.presenter;

import android.view.View;

import com.netease.gacha.module.base.presenter.BaseView;

public interface DiscoveryClickable extends View.OnClickListener, BaseView {
}
