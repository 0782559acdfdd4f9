/*
 * Shows a blank placeholder row for the post list, sized to fill the screen height left after the
 * status and navigation bars. inflate sets match-parent RecyclerView params on the blank layout,
 * and refresh recomputes the height on every bind.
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

@LayoutId(layoutId = R.layout.item_user_my_0_post)
public class My0PostViewHolder extends BaseViewHolder {
    protected LinearLayout mNoLayout;

    public My0PostViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mNoLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Width stays match-parent; refresh replaces this height.
        mNoLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams mLayoutParams = mNoLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int mNavigationHeight = ScreenUtil.getNavigationBarHeight(context);
        int mStatusHeight = ScreenUtil.getStatusBarHeight(context);
        // Long screen side minus both system bars; for example 1920 - 126 - 72 = 1722.
        mLayoutParams.height = ScreenUtil.getLongSide() - mNavigationHeight - mStatusHeight;
        mNoLayout.setLayoutParams(mLayoutParams);
    }
}
