/*
 * Empty interface extending BaseView; it declares no methods of its own.
 */
package com.netease.gacha.module.userpage.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface FansListView extends BaseView{

}
