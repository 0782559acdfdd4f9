/*
 * Blank placeholder row whose height is stretched so it fills the screen below the page's top
 * bars.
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
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;

@LayoutId(layoutId = R.layout.item_my_attention_gdan_blank)
public class MyFavAttGDanBlankViewHolder extends BaseViewHolder
{
    protected LinearLayout mBlankLayout;

    public MyFavAttGDanBlankViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // refresh replaces only the height, so the width stays full.
        mBlankLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem itemData) {

        ViewGroup.LayoutParams layoutParams = mBlankLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int tabHeight = ScreenUtil.dpToPx(45);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Long side minus 45 dp for the tab, minus the status bar, minus 93 and 48 taken as raw
        // pixels with no dp conversion. For example, long side 1920, dpToPx(45) = 135 and status
        // bar 72 give 1920 - 135 - 72 - 93 - 48 = 1572 px.
        layoutParams.height = ScreenUtil.getLongSide() - tabHeight - statusBarHeight - 93 - 48;
        mBlankLayout.setLayoutParams(layoutParams);
    }
}
