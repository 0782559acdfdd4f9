/*
 * Empty-state row that stretches to fill the visible screen and does not use the item's data.
 * inflate gives the blank layout match-parent RecyclerView params, and each refresh sets its
 * height to the screen's long side minus the navigation bar and status bar.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

@LayoutId(layoutId = R.layout.item_userpage_other0_gdan)
public class Other0GDanViewHolder extends BaseViewHolder {

    /**
     * Blank layout whose height is recomputed on every refresh.
     */
    protected LinearLayout mNoLayout;

    public Other0GDanViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mNoLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Only the width is kept; refresh replaces this match-parent height.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        mNoLayout.setLayoutParams(params);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The existing params object is changed and set back, so the layout picks up the new
        // height.
        ViewGroup.LayoutParams layoutParams = mNoLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Only the two bars are subtracted; for a long side of 1920 with bars of 126 and 75 the
        // height is 1920 - 126 - 75 = 1719.
        layoutParams.height = ScreenUtil.getLongSide() - navigationBarHeight - statusBarHeight;
        mNoLayout.setLayoutParams(layoutParams);
    }
}
