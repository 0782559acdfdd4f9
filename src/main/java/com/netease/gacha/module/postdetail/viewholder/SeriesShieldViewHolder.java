/*
 * Sizes a blank block in the row to the screen's long side minus the navigation bar and status bar
 * heights. The height is recomputed on every refresh, and the bound item's data is never read.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_series_shield_center)
public class SeriesShieldViewHolder extends BaseViewHolder {
    protected LinearLayout layoutBlank;

    public SeriesShieldViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        layoutBlank = (LinearLayout) view.findViewById(R.id.layout_blank);
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams params = layoutBlank.getLayoutParams();
        int longSide = ScreenUtil.getLongSide();
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(view.getContext());
        int statusBarHeight = ScreenUtil.getStatusBarHeight(view.getContext());
        // The long side is used whatever the orientation. For example, 2400 − 144 − 72 gives a
        // blank height of 2184 px.
        int blankHeight = longSide - navigationBarHeight - statusBarHeight;
        params.height = blankHeight;
        layoutBlank.setLayoutParams(params);
    }
}
