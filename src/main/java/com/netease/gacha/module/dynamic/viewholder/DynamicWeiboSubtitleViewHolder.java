/*
 * Binds a subtitle header. inflate finds the not-interested icon, the title text and a divider
 * container. refresh reads the item's model as a string, colors part of a fixed subtitle string
 * resource, and makes the icon open a dialog for closing these recommendations.
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.TextStyleUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.global.dialog.CloseWeiboRecomDialog;

@LayoutId(layoutId = R.layout.layout_dynamic_subtitle)
public class DynamicWeiboSubtitleViewHolder extends BaseViewHolder {
    private ImageView mTv_not_interested;
    private TextView mSubtitle;
    private LinearLayout mLlDivideLine;
    private String title;
    public DynamicWeiboSubtitleViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void inflate() {
        mTv_not_interested = (ImageView) view.findViewById(R.id.iv_nointerest);
        mSubtitle = (TextView) view.findViewById(R.id.tv_title);
        mLlDivideLine = (LinearLayout) view.findViewById(R.id.ll_divideline);
    }

    @Override public void refresh(RecyclerItem data) {
        // The model must be a String; any other type throws ClassCastException here.
        title = (String) data.getDataModel();
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // The displayed text comes from the string resource, not from the model; characters 2 to 4
        // of it get the black search color.
        TextStyleUtil.setTextColorSpan(mSubtitle, ResourceUtil.getString(R.string.hot_from_weibo_subtitle), R.color.text_black_search,2,4);
        // The listener is set again on each refresh; it uses the clicked view's context to build
        // and show the dialog.
        mTv_not_interested.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                CloseWeiboRecomDialog closeWeiboRecomDialog = new CloseWeiboRecomDialog(v.getContext());
                closeWeiboRecomDialog.show();
            }
        });
    }
}
