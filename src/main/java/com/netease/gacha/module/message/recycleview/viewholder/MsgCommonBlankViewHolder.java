package com.netease.gacha.module.message.recycleview.viewholder;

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

@LayoutId(layoutId = R.layout.item_msg_common_blank)
public class MsgCommonBlankViewHolder extends BaseViewHolder {
    // 空白填充 LinearLayout
    protected LinearLayout mBlankLayout;

    public MsgCommonBlankViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        mBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        mBlankLayout.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void refresh(RecyclerItem item) {
        // 自适应高度
        ViewGroup.LayoutParams params = mBlankLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int bottomNavHeight = ScreenUtil.dpToPx(45.0F);
        int stateBarHeight = ScreenUtil.getStatusBarHeight(context);
        params.height = (ScreenUtil.getLongSide() - bottomNavHeight - stateBarHeight - 93 - 48);
        mBlankLayout.setLayoutParams(params);
    }
}
