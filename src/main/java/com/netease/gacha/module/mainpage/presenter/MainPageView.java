/*
 * Main-page view type that adds no methods beyond BaseView.
 */
package com.netease.gacha.module.mainpage.presenter;

import com.netease.gacha.module.base.view.BaseView;

public interface MainPageView extends BaseView {

}
