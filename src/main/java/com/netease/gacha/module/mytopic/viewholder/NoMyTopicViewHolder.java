/*
 * Placeholder row whose button opens the publishing screen through
 * TopicIllustrationCosplayActivity.startWithCircle.
 */
package com.netease.gacha.module.mytopic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;

@LayoutId(layoutId = R.layout.item_no_my_topic)
public class NoMyTopicViewHolder extends BaseViewHolder {

    private View mBt;

    public NoMyTopicViewHolder(View view) {
        super(view);
        // The listener is set once in the constructor; inflate and refresh are empty because the
        // row binds no data.
        this.mBt = this.view.findViewById(R.id.tv_publishTopic);
        this.mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes an empty string and 7 to startWithCircle.
                TopicIllustrationCosplayActivity.startWithCircle(v.getContext(), "", 7);
            }
        });
    }

    @Override
    public void inflate() {
    }

    @Override
    public void refresh(RecyclerItem item) {

    }
}
