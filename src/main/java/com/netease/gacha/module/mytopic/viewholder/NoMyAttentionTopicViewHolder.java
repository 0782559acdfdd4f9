/*
 * Placeholder row with a single button. Clicking it opens the main page on tab 2 and then finishes
 * whatever activity is on top of the activity stack.
 */
package com.netease.gacha.module.mytopic.viewholder;

import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.activity.ActivityStack;
import com.netease.gacha.module.mainpage.activity.MainPageActivity;

@LayoutId(layoutId = R.layout.item_no_attention_my_topic)
public class NoMyAttentionTopicViewHolder extends BaseViewHolder {

    private View mBt;

    public NoMyAttentionTopicViewHolder(View view) {
        super(view);
        // The button is bound in the constructor because inflate and refresh are empty and the row
        // has no data to bind.
        this.mBt = this.view.findViewById(R.id.tv_publishTopic);
        this.mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainPageActivity.startWithTab(v.getContext(), 2);
                // Runs after the main page has been started, so the finished activity is whichever
                // one sits on top of the stack at that moment.
                ActivityStack.getInstance().getTopActivity().finish();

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
