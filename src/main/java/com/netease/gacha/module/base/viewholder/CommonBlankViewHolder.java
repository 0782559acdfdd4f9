/*
 * Recycler view holder for a blank placeholder row. inflate looks up the row's container and image
 * view, and refresh shows the image resource taken from a CommonBlankModel.
 */
package com.netease.gacha.module.base.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.CommonBlankModel;

@LayoutId(layoutId = R.layout.item_common_blank)
public class CommonBlankViewHolder extends BaseViewHolder {
    private RelativeLayout mLl_blank;
    private ImageView mIvTxt;

    public CommonBlankViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mLl_blank = (RelativeLayout) view.findViewById(R.id.ll_blank);
        mIvTxt = (ImageView) view.findViewById(R.id.iv_txt);
    }

    @Override
    public void refresh(RecyclerItem data) {
        // Assumes the item carries a CommonBlankModel, because the cast fails for any other model.
        final CommonBlankModel blankModel = (CommonBlankModel) data.getDataModel();
        // A resource id of 0 means no image was given, so the image from the layout, or from an
        // earlier bind of this recycled holder, stays in place.
        if (blankModel.getResId() != 0) {
            mIvTxt.setImageResource(blankModel.getResId());
        }

    }
}
