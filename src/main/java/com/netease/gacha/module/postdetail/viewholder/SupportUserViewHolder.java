/*
 * Shows one supporting user as an avatar and a name, and tapping the row opens that user's page.
 * The click listener is set once in inflate and reads mSupportUserModel at tap time, so it targets
 * the user from the latest refresh even after the holder is recycled.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.postdetail.model.SupportUserModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_support_user)
public class SupportUserViewHolder extends BaseViewHolder {

    private SimpleDraweeView mSdv_avatar;
    private TextView         mTv_name;
    /**
     * Replaced on each refresh and read by the click listener set in inflate.
     */
    private SupportUserModel mSupportUserModel;

    public SupportUserViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mSdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        mTv_name = (TextView) view.findViewById(R.id.tv_name);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the uid from whichever model is bound when the tap happens.
                UserPageActivity.startUserPage(v.getContext(), mSupportUserModel.getUid());
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mSupportUserModel = (SupportUserModel) item.getDataModel();
        // The avatar is requested as a 40×40 scaled thumbnail, built by ImageUrlBuilder from the
        // avatar ID.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mSupportUserModel.getAvatarId(), 40, 40);
        mSdv_avatar.setImageURI(uri);
        mTv_name.setText(mSupportUserModel.getName());
    }
}
