/*
 * Empty-state row sized to fill the screen; the bound item is ignored. inflate installs
 * match-parent RecyclerView params on the blank layout, and refresh then sets its height from the
 * screen's long side minus the navigation bar and status bar.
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

@LayoutId(layoutId = R.layout.item_userpage_other0_photo)
public class Other0PhotoViewHolder extends BaseViewHolder {

    /**
     * Blank layout resized on each bind.
     */
    protected LinearLayout mNoLayout;

    public Other0PhotoViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mNoLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Width stays match-parent; the height set here is overwritten in refresh.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        mNoLayout.setLayoutParams(params);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The same params object is changed and set back, so the new height is applied.
        ViewGroup.LayoutParams layoutParams = mNoLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // For example, a long side of 2000 with a 100 navigation bar and a 60 status bar gives a
        // height of 1840.
        layoutParams.height = ScreenUtil.getLongSide() - navigationBarHeight - statusBarHeight;
        mNoLayout.setLayoutParams(layoutParams);
    }
}
