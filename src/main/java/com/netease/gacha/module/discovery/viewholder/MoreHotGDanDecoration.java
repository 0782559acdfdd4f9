/*
 * Sets item offsets in a RecyclerView from each child's adapter view type: a 3 dp bottom gap, plus
 * a 1.5 dp side gap for two of the types.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.common.util.ScreenUtil;

public class MoreHotGDanDecoration extends RecyclerView.ItemDecoration {

  /**
   * Pixel sizes are converted once, when the class loads, using the density ScreenUtil reports at
   * that moment.
   */
  private final static int DP_3 = ScreenUtil.dpToPx(3);
  private final static int DP_1P5 = ScreenUtil.dpToPx(1.5f);
  private final static int DP_10 = ScreenUtil.dpToPx(10);
  private final static int DP_5 = ScreenUtil.dpToPx(5);

  @Override
  public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    int itemViewType = -1;
    // A view being removed or not yet bound has no adapter position (-1). The type then stays -1
    // and the view gets empty offsets.
    int adapterPosition = parent.getChildAdapterPosition(view);
    if (adapterPosition >= 0) {
      itemViewType = parent.getAdapter().getItemViewType(adapterPosition);
    }
    // 1901 gets only the bottom gap. 1902 adds 1.5 dp on the right and 1903 adds 1.5 dp on the
    // left, so a 1902 item beside a 1903 item on its right is 3 dp apart.
    switch (itemViewType) {
      case 1901:
        outRect.set(0, 0, 0, DP_3);
        break;
      case 1902:
        outRect.set(0, 0, DP_1P5, DP_3);
        break;
      case 1903:
        outRect.set(DP_1P5, 0, 0, DP_3);
        break;
      default:
        outRect.setEmpty();
        break;
    }
  }
}
