/*
 * Text-only favourite card. After the base binds the reason and counts, refresh writes a digest
 * that begins with the author's nickname. Tapping the nickname span opens the author's page, and
 * tapping anywhere else in the text opens the post.
 */
package com.netease.gacha.module.postdetail.viewholder;

import android.view.View;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

@LayoutId(layoutId = R.layout.item_favourite_detail_no_picture)
public class FavouriteDetailNoPictureViewHolder extends FavouriteDetailBaseViewHolder {

    private TextView mTv_digest;

    public FavouriteDetailNoPictureViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_digest = (TextView) view.findViewById(R.id.tv_digest);
    }

    @Override
    public void refresh(RecyclerItem dataModel) {
        super.refresh(dataModel);
        final String authNickName = mOriginCirclePostModel.getAuthorNickName();
        // The span helper routes taps: inside the coloured span goes to the author's user page by
        // author id, outside it goes to the post detail.
        EmoticonsRexgexUtils.ClickableSpanInterface spanAction = new EmoticonsRexgexUtils.ClickableSpanInterface() {
            @Override
            public void onClickInSpan() {
                UserPageActivity.startUserPage(view.getContext(), mOriginCirclePostModel.getAuthorID());
            }

            @Override
            public void onClickOutOfSpan() {
                //点击其他地方
                PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
            }
        };
        // Shielded or deleted posts show the shield-or-delete notice after the nickname instead of
        // the post text.
        if (mOriginCirclePostModel.isShield() || mOriginCirclePostModel.isDeleted()) {
            // Characters 0 up to nickname length + 2 get the black clickable span and the rest
            // gray_88; for a nickname of Amy the span ends at 5.
            EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_digest, "@" + authNickName + "" +
                    "" + ResourceUtil.getString(R.string.tip_shield_or_delete), 0,
                    mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), spanAction);
        } else if (mOriginCirclePostModel.getType() == 0){
            // Reached only for type 0 posts that are neither shielded nor deleted; for any other
            // type this method leaves the digest text unchanged.
            EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_digest,
                    "@" + authNickName + "" + mOriginCirclePostModel.getRichText(), 0,
                    mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), spanAction);
        }
    }
}
