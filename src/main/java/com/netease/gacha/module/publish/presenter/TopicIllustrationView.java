/*
 * Empty view contract for the topic illustration screen, adding nothing to BaseView.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;

public interface TopicIllustrationView extends BaseView {

}
