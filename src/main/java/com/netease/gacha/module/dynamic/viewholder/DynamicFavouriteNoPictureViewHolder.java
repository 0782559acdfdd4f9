/*
 * Binds a favourited post that has no picture into one digest line of the form "@author：text".
 * Tapping the author part opens that author's user page, and tapping elsewhere opens the post
 * detail. inflate() must run before refresh(), because refresh() writes into the text view that
 * inflate() looks up. refresh() reads the inherited mOriginCirclePostModel only after calling
 * super.refresh(item).
 */
package com.netease.gacha.module.dynamic.viewholder;

import android.view.View;
import android.widget.TextView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.userpage.activity.UserPageActivity;

@LayoutId(layoutId = R.layout.item_dynamic_favourite_no_picture)
public class DynamicFavouriteNoPictureViewHolder extends DynamicFavouriteBaseViewHolder {

    private TextView mTv_digest;

    public DynamicFavouriteNoPictureViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        super.inflate();
        mTv_digest = (TextView) view.findViewById(R.id.tv_digest);
    }

    @Override
    public void refresh(RecyclerItem item) {
        // The base refresh runs first, because everything below reads mOriginCirclePostModel.
        super.refresh(item);
        String nickName = mOriginCirclePostModel.getAuthorNickName();
        // Both callbacks read mOriginCirclePostModel when the tap happens, so they act on
        // whichever post was bound most recently, not the one bound when the object was built.
        EmoticonsRexgexUtils.ClickableSpanInterface clickableSpanInterface = new EmoticonsRexgexUtils.ClickableSpanInterface() {
            @Override
            public void onClickInSpan() {
                UserPageActivity.startUserPage(view.getContext(), mOriginCirclePostModel.getAuthorID());
            }

            @Override
            public void onClickOutOfSpan() {
                // The check repeats at tap time, so a shielded or deleted post, which shows a
                // notice instead of its text, never opens its detail page.
                if (!mOriginCirclePostModel.isShield() && !mOriginCirclePostModel.isDeleted()) {
                    PostActions.openPostDetail(view.getContext(), mOriginCirclePostModel);
                }
            }
        };
        // A shielded or deleted post shows a fixed notice from resources in place of its content.
        // The span end of nickname length + 2 covers the "@" and the full-width colon: for "Ann"
        // the span is 0 to 5, exactly "@Ann：".
        if (mOriginCirclePostModel.isShield() || mOriginCirclePostModel.isDeleted()) {
            EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_digest, "@" + nickName + "：" + ResourceUtil.getString(R.string.tip_shield_or_delete), 0, mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), clickableSpanInterface);
        } else {
            // Only a post of type 0 has its rich text written into the digest.
            if (mOriginCirclePostModel.getType() == 0) {
                EmoticonsRexgexUtils.setContentWithExtraClickableColorSpan(view.getContext(), mTv_digest, "@" + nickName + "：" + mOriginCirclePostModel.getRichText(), 0, mOriginCirclePostModel.getAuthorNickName().length() + 2, ResourceUtil.getColor(R.color.black), ResourceUtil.getColor(R.color.gray_88), clickableSpanInterface);
            }
        }
    }
}
