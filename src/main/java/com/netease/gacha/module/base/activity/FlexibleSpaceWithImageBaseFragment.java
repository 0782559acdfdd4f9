/*
 * Base fragment whose scrollable content reports offsets through ObservableScrollViewCallbacks.
 * Each change is handed to the subclass's updateScrollPosition together with the fragment's root
 * view. It can also store a vertical offset in its arguments and scroll the child view with id
 * scroll to a given offset.
 */
package com.netease.gacha.module.base.activity;

import android.os.Bundle;
import android.view.View;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.netease.gacha.R;
import com.netease.gacha.module.base.mvp.BaseView;

public abstract class FlexibleSpaceWithImageBaseFragment<T extends BaseView, S extends Scrollable>
    extends BaseFragment<T> implements ObservableScrollViewCallbacks {

  protected abstract void updateScrollPosition(int y, View view);

  /**
   * Negative offsets are ignored. Otherwise the arguments are replaced by a new bundle holding
   * only ARG_SCROLL_Y, which drops any arguments set earlier.
   */
  public void saveScrollY(int y) {
    if (y >= 0) {
      Bundle bundle = new Bundle();
      bundle.putInt("ARG_SCROLL_Y", y);
      setArguments(bundle);
    }
  }

  /**
   * Only the vertical offset is applied. Nothing happens before the view is created or when no
   * view with id scroll exists.
   */
  public void scrollContentTo(int y, int x) {
    View contentView = getView();
    if (contentView != null) {
      Scrollable scrollView = (Scrollable) contentView.findViewById(R.id.scroll);
      if (scrollView != null) {
        scrollView.scrollVerticallyTo(y);
      }
    }
  }

  public void applyScrollY(int y) {
    View contentView = getView();
    // Unlike onScrollChanged, this does not check for a missing view, so updateScrollPosition can
    // receive null before the view is created.
    updateScrollPosition(y, contentView);
  }

  @Override
  public void onScrollChanged(int y, boolean firstScroll, boolean dragging) {
    // Skips scroll updates that arrive while the fragment has no view.
    if (getView() != null) {
      updateScrollPosition(y, getView());
    }
  }

  @Override
  public void onDownMotionEvent() {

  }

  @Override
  public void onUpOrCancelMotionEvent(ScrollState scrollState) {

  }
}
