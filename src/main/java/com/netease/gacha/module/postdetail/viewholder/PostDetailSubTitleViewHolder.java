/*
 * Section header row of the post detail list that sets its icon, text and divider according to the
 * SubTitleModel type carried in the item.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.model.SubTitleModel;

@LayoutId(layoutId = R.layout.item_post_detail_sub_title)
public class PostDetailSubTitleViewHolder extends BaseViewHolder {
    private ImageView mIv_subtitle;
    private TextView mTv_subtitle;
    private SubTitleModel mSubTitleModel;
    private View mV_divider;

    public PostDetailSubTitleViewHolder(View v) {
        super(v);
    }

    @Override
    public void inflate() {
        mIv_subtitle = (ImageView) view.findViewById(R.id.iv_subtitle);
        mTv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
        mV_divider = view.findViewById(R.id.v_divider);
    }

    @Override
    public void refresh(RecyclerItem data) {
        // Kept in a field but read only within this method.
        mSubTitleModel = (SubTitleModel) data.getDataModel();
        // The model must not be null, or getType throws here.
        int type = mSubTitleModel.getType();
        // The comments header has a divider; the g_dan_belong header has none. Other types keep
        // the previous icon, text and divider state.
        switch (type) {
            case SubTitleModel.POST_DETAIL_COMMENT:
                mIv_subtitle.setImageResource(R.drawable.ic_post_detail_comment);
                mTv_subtitle.setText(R.string.post_detail_all_comment);
                mV_divider.setVisibility(View.VISIBLE);
                break;
            case SubTitleModel.FAVOURITE_DETAIL_G_DAN_bELONG:
                mIv_subtitle.setImageResource(R.drawable.ic_g_dan_belong);
                mTv_subtitle.setText(R.string.favourite_detail_g_dan_belong);
                mV_divider.setVisibility(View.GONE);
                break;
        }
    }
}
