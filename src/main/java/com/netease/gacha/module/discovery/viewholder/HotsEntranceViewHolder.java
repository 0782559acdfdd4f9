/*
 * Shows three entry tiles, and a tap on each one logs a tracking event and opens that tile's list
 * screen. inflate looks up the tile layouts and their image views. refresh then builds the pressed
 * and unpressed scale animators and makes this holder the click listener of all three tiles, so
 * inflate must run first. onClick picks the action from the clicked view's id.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.DiscoveryHotArticleActivity;
import com.netease.gacha.module.discovery.activity.DiscoveryHotCOSActivity;
import com.netease.gacha.module.discovery.activity.IllustrationRankListActivity;

/**
 * 精彩推荐板块入口
 */
@LayoutId(layoutId = R.layout.item_discovery_hots_entrance)
public class HotsEntranceViewHolder extends BaseViewHolder implements
    View.OnClickListener {

  /**
   * Tile containers that act as the click targets and as the targets of the scale animators built
   * in createPressedAnimation.
   */
  private LinearLayout mLl_hot_article;
  private LinearLayout mLl_hot_illustration;
  private LinearLayout mLl_hot_cos;

  private SimpleDraweeView mSdv_hot_article;
  private SimpleDraweeView mSdv_hot_illustration;
  private SimpleDraweeView mSdv_hot_cos;

  //     ValueAnimator    【Android 3.0以上 支持】
  ValueAnimator animInIllustration = null;
  ValueAnimator animInCos = null;
  ValueAnimator animInArticle = null;

  ValueAnimator animOutIllustration = null;
  ValueAnimator animOutCos = null;
  ValueAnimator animOutArticle = null;

  /**
   * Pressed animators scale a tile on both axes to 1.1 times its base scale in 100 ms. They are
   * built once and kept across refreshes.
   */
  ValueAnimator animPressedIllustration = null;
  ValueAnimator animPressedCos = null;
  ValueAnimator animPressedArticle = null;

  /**
   * Unpressed animators run the same 100 ms scale in reverse, from 1.1 times the base back to the
   * base.
   */
  ValueAnimator animUnPressedIllustration = null;
  ValueAnimator animUnPressedCos = null;
  ValueAnimator animUnPressedArticle = null;
  private Animator mOutAnimator;
  private Animator mInAnimator;
  private boolean blnTouch = false;
  private Rect rect;

  public HotsEntranceViewHolder(View view) {
    super(view);
  }

  @Override
  public void inflate() {
    mLl_hot_article = (LinearLayout) view.findViewById(R.id.ll_hot_article);
    mLl_hot_illustration = (LinearLayout) view
        .findViewById(R.id.ll_hot_illustration);
    mLl_hot_cos = (LinearLayout) view.findViewById(R.id.ll_hot_cos);

    mSdv_hot_article = (SimpleDraweeView) view
        .findViewById(R.id.sdv_hot_article);
    mSdv_hot_illustration = (SimpleDraweeView) view
        .findViewById(R.id.sdv_hot_illustration);
    mSdv_hot_cos = (SimpleDraweeView) view.findViewById(R.id.sdv_hot_cos);
  }

  @Override
  public void refresh(RecyclerItem item) {
    // Each animator is created only while its field is null, so the first refresh builds them and
    // later refreshes reuse them with the base scale read on that first call.
    createPressedAnimation();
    mLl_hot_article.setOnClickListener(this);
    mLl_hot_illustration.setOnClickListener(this);
    mLl_hot_cos.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    // Each branch logs its own event id under the shared category and page ids, then starts the
    // activity from the tile's context. An id outside these three does nothing.
    switch (v.getId()) {
      case R.id.ll_hot_article:
        TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_article,
            R.string.track_category_discover,
            R.string.track_userpage_discovery_hots_entrances);
        DiscoveryHotArticleActivity.start(v.getContext());
        break;
      case R.id.ll_hot_illustration:
        TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_illustration,
            R.string.track_category_discover,
            R.string.track_userpage_discovery_hots_entrances);
        IllustrationRankListActivity.start(v.getContext());
        break;
      case R.id.ll_hot_cos:
        TrackUtil.trackEventByIds(R.string.track_eventId_click_hot_cos,
            R.string.track_category_discover,
            R.string.track_userpage_discovery_hots_entrances);
        DiscoveryHotCOSActivity.start(v.getContext());
        break;
    }
  }

  /**
   * getScaleX, the "scaleX"/"scaleY" properties and ObjectAnimator all need API level 11, which
   * the annotation declares.
   */
  @TargetApi(11)
  private void createPressedAnimation() {
    // 依次改变X的缩放值，Y的缩放值
    float scaleX = mLl_hot_article.getScaleX();
    PropertyValuesHolder pvhScaleXPressed = PropertyValuesHolder.ofFloat("scaleX", scaleX,
        scaleX * 1.1f);
    PropertyValuesHolder pvhScaleYPressed = PropertyValuesHolder.ofFloat("scaleY", scaleX,
        scaleX * 1.1f);

    PropertyValuesHolder pvhScaleXUnPressed = PropertyValuesHolder.ofFloat("scaleX",
        scaleX * 1.1f, scaleX);
    PropertyValuesHolder pvhScaleYUnPressed = PropertyValuesHolder.ofFloat("scaleY",
        scaleX * 1.1f, scaleX);

    // The same value holders go into all three animators, and each ObjectAnimator applies them to
    // its own tile.
    if (animPressedArticle == null)
      animPressedArticle = ObjectAnimator.ofPropertyValuesHolder(mLl_hot_article,
          pvhScaleXPressed, pvhScaleYPressed).setDuration(100);
    if (animPressedIllustration == null)
      animPressedIllustration = ObjectAnimator.ofPropertyValuesHolder(mLl_hot_illustration,
          pvhScaleXPressed, pvhScaleYPressed).setDuration(100);
    if (animPressedCos == null)
      animPressedCos = ObjectAnimator.ofPropertyValuesHolder(mLl_hot_cos,
          pvhScaleXPressed, pvhScaleYPressed).setDuration(100);

    if (animUnPressedArticle == null)
      animUnPressedArticle = ObjectAnimator.ofPropertyValuesHolder(mLl_hot_article,
          pvhScaleXUnPressed, pvhScaleYUnPressed).setDuration(100);
    if (animUnPressedIllustration == null)
      animUnPressedIllustration = ObjectAnimator.ofPropertyValuesHolder(mLl_hot_illustration,
          pvhScaleXUnPressed, pvhScaleYUnPressed).setDuration(100);
    if (animUnPressedCos == null)
      animUnPressedCos = ObjectAnimator.ofPropertyValuesHolder(mLl_hot_cos,
          pvhScaleXUnPressed, pvhScaleYUnPressed).setDuration(100);

  }
}
