/*
 * A horizontal row of dots that marks which page of a pager is shown. setPageCount rebuilds the
 * dot views, keeps them in the dots array and fills the dot for the starting page. setCurrentPage
 * then only swaps the backgrounds of those stored dots, so it depends on setPageCount having built
 * them first. A single page hides the whole row.
 */
package com.netease.gacha.module.discovery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;

public class IndicatorLayout extends LinearLayout {

    /**
     * Dot size and spacing are converted from dp to pixels once, when the class loads.
     */
    static final int dotSize = ScreenUtil.dpToPx(7);
    static final int dotMargin = ScreenUtil.dpToPx(8);
    Context context;
    ImageView dots[];

    public IndicatorLayout(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
    }

    public void setPageCount(int pageCount, int initPage) {
      removeAllViews();
      // With one page an indicator is pointless, so the row is hidden and no new dots are built.
      if (pageCount == 1) {
        setVisibility(GONE);
      } else {
        setVisibility(VISIBLE);
        dots = new ImageView[pageCount];
        for (int i = 0; i < pageCount; i++) {
          ImageView imageView = new ImageView(context);
          LayoutParams lp = new LayoutParams(dotSize, dotSize);
          // Only a left margin is set, so each dot, including the first, is pushed 8dp from
          // whatever sits to its left.
          lp.setMargins(dotMargin, 0, 0, 0);
          imageView.setLayoutParams(lp);
          // If initPage is outside 0 to pageCount-1, no dot is filled.
          if (i == initPage) {
            imageView.setBackgroundResource(R.drawable.shape_indicator_fill);
          } else {
            imageView.setBackgroundResource(R.drawable.shape_indicator_page);
          }
          addView(imageView);
          dots[i] = imageView;
        }
        invalidate();
      }
    }

    public void setCurrentPage(int page) {
      // Every dot is reset, so exactly one dot is filled when page is in range and none when it is
      // not.
      for (int i = 0; i < dots.length; i++) {
        if (i == page) {
          dots[i].setBackgroundResource(R.drawable.shape_indicator_fill);
        } else {
          dots[i].setBackgroundResource(R.drawable.shape_indicator_page);
        }
      }
    }

}
