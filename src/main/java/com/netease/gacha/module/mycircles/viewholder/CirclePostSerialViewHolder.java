/*
 * Binds a serial post: after the base fields are filled, it sets the title, shows the subtitle
 * only when it is non-empty, and renders the digest through the emoticon formatter. Any tap on the
 * item opens the post detail screen with the bound post's ID.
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

@ItemLayout(R.layout.item_mycircle_post_serial)
public class CirclePostSerialViewHolder extends CirclePostBaseViewHolder {

    private TextView mTxtSerialPostTitle;
    private TextView mTxtSerialPostSubTitle;
    private TextView mTxtSerialPostDigest;

    public CirclePostSerialViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void refresh(RecyclerItem model) {
        super.refresh(model);
        mTxtSerialPostTitle.setText(mPostModel.getTitle());
        // The subtitle is hidden for a null or empty value and shown again otherwise, so a
        // recycled view never keeps a stale visibility.
        if (!TextUtils.isEmpty(mPostModel.getSubTitle())) {
            mTxtSerialPostSubTitle.setVisibility(View.VISIBLE);
            mTxtSerialPostSubTitle.setText(mPostModel.getSubTitle());
        }else {
            mTxtSerialPostSubTitle.setVisibility(View.GONE);
        }
        // A null digest clears the text from the previous bind. An empty digest is still set.
        if(mPostModel.getDigest() != null) {
            EmoticonsRexgexUtils.setContent(view.getContext(), mTxtSerialPostDigest, mPostModel.getDigest());
        } else {
            mTxtSerialPostDigest.setText("");
        }
    }

    @Override
    public void inflate() {
        super.inflate();
        // These lookups run after super.inflate(), so the base header and footer fields are
        // already set when this holder is used.
        mTxtSerialPostTitle = (TextView) view.findViewById(R.id.txt_mygroup_post_serial_title);
        mTxtSerialPostSubTitle = (TextView) view.findViewById(R.id.txt_mygroup_post_serial_subtitle);
        mTxtSerialPostDigest = (TextView) view.findViewById(R.id.txt_mygroup_post_serial_digest);

    }

    @Override
    protected void onPostClick() {
        // The base onPostClick() is empty, so skipping the super call changes nothing.
        PostDetailAllActivity.start(view.getContext(),mPostModel.getId());
    }
}
