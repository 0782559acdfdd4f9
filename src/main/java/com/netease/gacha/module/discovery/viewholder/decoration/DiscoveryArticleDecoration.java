/*
 * Adds bottom spacing under RecyclerView items according to their adapter view type: 10dp for
 * types 26 and 27, 3dp for 28 and 29, 5dp for 36 and 39, and none for any other type.
 */
package com.netease.gacha.module.discovery.viewholder.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.common.util.ScreenUtil;

public class DiscoveryArticleDecoration extends RecyclerView.ItemDecoration {

  /**
   * Pixel sizes are converted once, when the class loads.
   */
  private static int DP_3 = ScreenUtil.dpToPx(3.0F);
  private static int DP_10 = ScreenUtil.dpToPx(10.0F);
  private static int DP_5 = ScreenUtil.dpToPx(5.0F);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int position = parent.getChildAdapterPosition(view);
    int type = -1;
    // A view being removed or not yet bound has a negative adapter position, so type stays -1 and
    // the default branch clears the offsets.
    if (position >= 0) {
      type = parent.getAdapter().getItemViewType(position);
    }
    switch (type) {
      case 26:
      case 27:
        outRect.set(0, 0, 0, DP_10);
        break;
      case 28:
      case 29:
        outRect.set(0, 0, 0, DP_3);
        break;

      case 36:
      case 39:
        outRect.set(0, 0, 0, DP_5);
        break;

      default:
        outRect.setEmpty();
        break;
    }

  }
}
