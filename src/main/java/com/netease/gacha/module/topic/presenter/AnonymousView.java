/*
 * Adds nothing to BaseView; AnonymousAnimPresenter implements it as a marker.
 */
package com.netease.gacha.module.topic.presenter;

import com.netease.gacha.module.base.mvp.BaseView;

public interface AnonymousView extends BaseView {
}
