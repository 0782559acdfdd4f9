/*
 * Shows a blank placeholder row for the subscribe center and sizes it from the screen's long side
 * minus the system bars and two fixed amounts. inflate sets match-parent RecyclerView params on
 * the blank layout, and refresh recomputes the height on every bind.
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

@LayoutId(layoutId = R.layout.item_user_my_0_subscribe_center)
public class My0SubscribeCenterViewHolder extends BaseViewHolder {

    protected LinearLayout mNetErrorLayout;


    public My0SubscribeCenterViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mNetErrorLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Width stays match-parent; refresh replaces this height.
        mNetErrorLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams mLayoutParams = mNetErrorLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int mNavigationHeight = ScreenUtil.getNavigationBarHeight(context);
        int mStatusHeight = ScreenUtil.getStatusBarHeight(context);
        // Subtracts 93 and 48 on top of both bars; for example 1920 - 126 - 72 - 93 - 48 = 1581.
        mLayoutParams.height = ScreenUtil.getLongSide() - mNavigationHeight - mStatusHeight - 93 - 48;
        mNetErrorLayout.setLayoutParams(mLayoutParams);
    }
}
