/*
 * Fills the list with one blank row whose height is the screen height minus 45dp and the status
 * bar height.
 */
package com.netease.gacha.module.postdetail.viewholder;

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

@LayoutId(layoutId = R.layout.item_msg_common_blank)
public class PostDetailShieldBlankViewHolder extends BaseViewHolder {
    protected LinearLayout mBlankLayout;

    public PostDetailShieldBlankViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        mBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // RecyclerView params with MATCH_PARENT; refresh then overrides only the height of these
        // params.
        mBlankLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem data) {
        ViewGroup.LayoutParams lp = mBlankLayout.getLayoutParams();
        int statusBarHeight = ScreenUtil.getStatusBarHeight(AppContext.getContext());
        // For example, on a 1920 px screen at density 3 with a 75 px status bar: 1920 - 135 - 75 =
        // 1710 px.
        lp.height = ScreenUtil.getScreenHeight() - ScreenUtil.dpToPx(45.0f) - statusBarHeight;
        mBlankLayout.setLayoutParams(lp);
    }
}
