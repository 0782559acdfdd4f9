/*
 * Binds one chat bubble for a letter from another user: their avatar, which opens their user page
 * when tapped, and the text with emoticons, links and copy support. The model of the current item
 * is kept in a field that both refresh and the avatar click listener read.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.common.view.copyabletextview.CopyableTextView;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.LetterChatModel;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_letter_chat_others)
public class LetterChatOthersViewHolder extends BaseViewHolder {
    private SimpleDraweeView mSdv_avatar;
    private CopyableTextView mTv_content;
    private TextLinkifier linkTextViewHelper;
    /**
     * Replaced on every refresh. The avatar listener reads it when tapped, so a recycled holder
     * opens the page of the item bound most recently.
     */
    LetterChatModel mLetterChatModel;

    public LetterChatOthersViewHolder(View itemView) {
        super(itemView);
        // Made in the constructor here, not in inflate as the sender's holder does. Either way
        // there is one per holder.
        linkTextViewHelper = new TextLinkifier();
    }

    @Override
    public void inflate() {
        mSdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        mTv_content = (CopyableTextView) view.findViewById(R.id.tv_content);
        // Set once, because inflate runs once per holder.
        mTv_content.setIsCopyable(true);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        mLetterChatModel = (LetterChatModel) recyclerItem.getDataModel();
        // Asks for a 46×46 scaled thumbnail of the sender's avatar.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mLetterChatModel.getFromAvatarID(), 46, 46);
        mSdv_avatar.setImageURI(uri);
        mSdv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(v.getContext(), mLetterChatModel.getFrom());
            }
        });
        SpannableString content = EmoticonsRexgexUtils.setContent(mTv_content.getContext(), mTv_content, mLetterChatModel.getContent());
        // Only type 0 letters get their URLs linkified, in the fixed link colour. Other types keep
        // just the emoticon rendering.
        if (mLetterChatModel.getType() == 0) {
            linkTextViewHelper.linkify(mTv_content, Color.parseColor("#0039c1"), content);
        }
        // Selects the text before the view's own copy handling. Returning false leaves the long
        // click unconsumed.
        mTv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mTv_content.setSelected(true);
                mTv_content.onLongClick(view);
                return false;
            }
        });
        // Keeps the text selected for the length of a gesture and clears it on ACTION_UP or
        // ACTION_CANCEL. Returning false keeps default touch handling.
        mTv_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (MotionEvent.ACTION_UP == motionEvent.getAction() || MotionEvent.ACTION_CANCEL == motionEvent.getAction()) {
                    mTv_content.setSelected(false);
                } else {
                    mTv_content.setSelected(true);
                }
                return false;
            }
        });
    }
}
