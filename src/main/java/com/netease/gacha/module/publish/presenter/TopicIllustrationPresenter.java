/*
 * Presenter for TopicIllustrationCosplayActivity with no behaviour beyond what the
 * BaseActivityPresenter constructor sets up.
 */
package com.netease.gacha.module.publish.presenter;

import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;

public class TopicIllustrationPresenter
    extends BaseActivityPresenter<TopicIllustrationCosplayActivity>
    implements TopicIllustrationView {

  public TopicIllustrationPresenter(TopicIllustrationCosplayActivity activity) {
    super(activity);
  }
}
