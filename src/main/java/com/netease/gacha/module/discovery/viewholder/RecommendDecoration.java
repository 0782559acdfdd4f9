/*
 * Gives each item in a RecyclerView extra space, chosen by the adapter's view type; most listed
 * types get a bottom gap, and two get a gap on one side.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.netease.gacha.common.util.ScreenUtil;

public class RecommendDecoration extends RecyclerView.ItemDecoration{
    /**
     * The dp sizes are converted to pixels once, when the class is loaded.
     */
    private static int DP_3 = ScreenUtil.dpToPx(3f);
    private static int DP_1P5 = ScreenUtil.dpToPx(1.5f);
    private static int DP_10 = ScreenUtil.dpToPx(10f);
    private static int DP_5 = ScreenUtil.dpToPx(5f);

    public RecommendDecoration() {
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // For a view with no adapter position this is -1, so viewType stays -1 and the default
        // case leaves the offsets empty.
        int position = parent.getChildAdapterPosition(view);
        int viewType = -1;
        if(position>=0){
            viewType = parent.getAdapter().getItemViewType(position);
        }

        // spacing depends on the adapter's view type
        switch (viewType) {
            case 0:
                outRect.set(0, 0, 0, DP_3);
                break;
            case 25:
            case 26:
            case 27:
                outRect.set(0, 0, 0, DP_10);
                break;
            case 28:
            case 29:
            case 1901:
                outRect.set(0, 0, 0, DP_3);
                break;
            case 309:
            case 1909:
            case 2109:
                outRect.set(0, 0, 0, DP_5);
                break;
            // These two types get 1.5dp on facing sides, right for 1902 and left for 1903, so two
            // such items placed next to each other are 3dp apart.
            case 1902:
                outRect.set(0, 0, DP_1P5, 0);
                break;
            case 1903:
                outRect.set(DP_1P5, 0, 0, 0);
                break;
            default:
                outRect.setEmpty();
                break;
        }
    }
}
