/*
 * Blank list row whose height is worked out on every refresh so that, stacked under the fake
 * profile row of the same circle, the two fill the screen below the status and navigation bars.
 * inflate() runs first to find the layout, and refresh() then changes its height.
 */
package com.netease.gacha.module.mycircles.viewholder;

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
import com.netease.gacha.model.CircleModel;

@LayoutId(layoutId = R.layout.item_mycirclce_blank)     //空白界面
public class CircleBlankViewHolder extends BaseViewHolder {
    private LinearLayout mBlankLinearLayout;

    public CircleBlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mBlankLinearLayout = view.findViewById(R.id.layout_blank);
        // The blank fills the list. refresh() then replaces the height.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
        mBlankLinearLayout.setLayoutParams(lp);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The item's data model must be a CircleModel, because the fake height is read from it.
        CircleModel circleModel = (CircleModel) item.getDataModel();
        ViewGroup.LayoutParams lp = mBlankLinearLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationHeight = ScreenUtil.dpToPx(45.0F);
        int statusHeight = ScreenUtil.getStatusBarHeight(context);
        // For example, a long side of 1920, navigation 135 (45 dp at density 3), status bar 72 and
        // fake height 600 give 1920 - 135 - 72 - 600 = 1113 px. The long side is used whatever the
        // orientation, and the 45 dp stands for the navigation bar height.
        lp.height = ScreenUtil.getLongSide() - navigationHeight - statusHeight - circleModel.getFakeHeight();
        mBlankLinearLayout.setLayoutParams(lp);
    }
}
