/*
 * Shows exactly one of two sofa images, chosen by the integer type carried in the item's data
 * model, for the two SofaViewHolderItem types.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.viewholder.items.SofaViewHolderItem;

@LayoutId(layoutId = R.layout.item_post_detail_sofa)
public class PostDetailSofaViewHolder extends BaseViewHolder {
    private ImageView mIvNewTopic;
    private ImageView mIvNewTopicAnonymous;

    public PostDetailSofaViewHolder(View v) {
        super(v);

    }

    @Override
    public void inflate() {
        mIvNewTopic = (ImageView) view.findViewById(R.id.iv_sofa_newtopic);
        mIvNewTopicAnonymous = (ImageView) view.findViewById(R.id.iv_sofa_newtopic_anonymous);
    }

    @Override
    public void refresh(RecyclerItem data) {
        // Unboxing requires an Integer model; a null model throws NullPointerException and another
        // class throws ClassCastException.
        int type = (Integer) data.getDataModel();
        // Any other type leaves both visibilities as they already were.
        switch (type) {
            case SofaViewHolderItem.TYPE_NEWTOPIC_SOFA:
                mIvNewTopic.setVisibility(View.VISIBLE);
                mIvNewTopicAnonymous.setVisibility(View.GONE);
                break;
            case SofaViewHolderItem.TYPE_ANNOYMOUS_SOFA:
                mIvNewTopic.setVisibility(View.GONE);
                mIvNewTopicAnonymous.setVisibility(View.VISIBLE);
                break;
        }
    }
}
