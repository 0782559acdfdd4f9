package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;

/**
 * Empty-comments placeholder. The data model is an Integer choosing which image to show.
 */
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
        int type = (Integer) data.getDataModel();
        // 1 shows the normal image and 2 the anonymous one. Any other value leaves both
        // visibilities as they already were.
        switch (type) {
            case 1:
                mIvNewTopic.setVisibility(View.VISIBLE);
                mIvNewTopicAnonymous.setVisibility(View.GONE);
                break;
            case 2:
                mIvNewTopic.setVisibility(View.GONE);
                mIvNewTopicAnonymous.setVisibility(View.VISIBLE);
                break;
        }
    }
}
