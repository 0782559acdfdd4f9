/*
 * Binds a topic post by rendering its rich text through the emoticon formatter into the shared
 * text view. Taps open the post detail screen with the bound post's ID.
 */
package com.netease.gacha.module.mycircles.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.ItemLayout;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.activity.PostDetailAllActivity;

@ItemLayout(R.layout.item_mycircle_post_topic)
public class CirclePostTopicViewHolder extends CirclePostBaseViewHolder {
    private TextView mTxtSerialPostTitle;
    public CirclePostTopicViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void refresh(RecyclerItem model) {
        super.refresh(model);
        // Only a non-empty rich text is written. When it is null or "", the view keeps the text
        // from an earlier bind.
        if(!TextUtils.isEmpty(mPostModel.getRichText())){
            EmoticonsRexgexUtils.setContent(view.getContext(), mTxtSerialPostTitle, mPostModel.getRichText());
        }
    }

    @Override
    public void inflate() {
        super.inflate();
        mTxtSerialPostTitle = (TextView) view.findViewById(R.id.tv_rich_text);
    }

    @Override
    protected void onPostClick() {
        PostDetailAllActivity.start(view.getContext(),mPostModel.getId());
    }
}
