/*
 * Contract that takes a composed circle post to publish; SingleArticlePresenter implements it.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.base.presenter.BaseView;
import com.netease.gacha.module.mycircles.model.CirclePostModel;

public interface ArticlePublishView extends BaseView {

    void publish(CirclePostModel model);
}
