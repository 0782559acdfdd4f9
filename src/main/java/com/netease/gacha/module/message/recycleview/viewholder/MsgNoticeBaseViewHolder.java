/*
 * Binds a notice message to a list row. inflate looks up the avatar, nickname and content views
 * once and puts a touch listener on the content; refresh then fills those views from each item's
 * NoticeMsg, so inflate must run first or the view fields are still null. refresh keeps the
 * message in a field that the avatar click handler reads only when tapped, so a tap opens the user
 * page for the message bound most recently. For messages of type 0 the content also gets link
 * spans from a shared TextLinkifier.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.common.view.copyabletextview.CopyableTextView;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.model.NoticeMsg;
import com.netease.gacha.module.userpage.activity.UserPageActivity;
import com.netease.gacha.network.ImageUrlBuilder;

@LayoutId(layoutId = R.layout.item_msg_notice)
public class MsgNoticeBaseViewHolder extends BaseViewHolder {

    private NoticeMsg mNoticeMsg;
    private TextView mTxtNickName;
    private CopyableTextView mTxtNoticeContent;

    /**
     * Protected so subclasses can reach the avatar view.
     */
    protected SimpleDraweeView mImgAvator;

    /**
     * One linkifier per holder, reused every time the row is rebound.
     */
    private TextLinkifier linkTextViewHelper = new TextLinkifier();

    public MsgNoticeBaseViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mImgAvator = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        mTxtNickName = (TextView) view.findViewById(R.id.tv_nickname);
        mTxtNoticeContent = (CopyableTextView) view.findViewById(R.id.tv_content);
        mTxtNoticeContent.setIsCopyable(true);
        mTxtNoticeContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Keeps the content marked selected while a press is in progress and clears it on
                // ACTION_UP or ACTION_CANCEL; returning false leaves the event unconsumed, so the
                // view's own touch handling still runs.
                if (MotionEvent.ACTION_UP != event.getAction() && MotionEvent.ACTION_CANCEL != event.getAction()) {
                    mTxtNoticeContent.setSelected(true);
                } else {
                    mTxtNoticeContent.setSelected(false);
                }
                return false;
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mNoticeMsg = (NoticeMsg) item.getDataModel();
        // Asks for a 46 by 46 thumbnail built from the sender's avatar ID.
        Uri uri = ImageUrlBuilder.getScaledThumbnailUri(mNoticeMsg.getFromAvatarID(), 46, 46);
        mImgAvator.setImageURI(uri);
        // A new listener is set on each refresh, but it reads mNoticeMsg at click time rather than
        // capturing the message.
        mImgAvator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserPageActivity.startUserPage(v.getContext(), mNoticeMsg.getFrom());
            }
        });

        mTxtNickName.setText(mNoticeMsg.getFromNickName());
        // Plain text is set for every type; only type 0 then has it replaced by the linkified
        // spannable, so other types show no link styling.
        mTxtNoticeContent.setText(mNoticeMsg.getContent());
        if (mNoticeMsg.getType() == 0) {
            SpannableString spannableString = new SpannableString(mNoticeMsg.getContent());
            linkTextViewHelper.linkify(mTxtNoticeContent, Color.parseColor("#0039c1"), spannableString);
        }
    }
}
