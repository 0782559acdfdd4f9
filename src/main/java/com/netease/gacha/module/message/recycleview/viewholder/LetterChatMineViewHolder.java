/*
 * Binds one chat bubble for a letter the current user sent, showing its text with emoticons, links
 * and copy support, plus a send-status marker driven by the model's status (0 sent, 1 sending,
 * anything else failed). Tapping the failed marker calls reSendLetter, which stamps the letter,
 * marks it sending and stores it through a LetterChatStore for the session's account before
 * sending. When the request finishes, the callback writes the final status to the store and the
 * letter session, then posts a CommentsUpdateEvent so the list can rebind from the new status.
 */
package com.netease.gacha.module.message.recycleview.viewholder;

import android.graphics.Color;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.view.copyabletextview.CopyableTextView;
import com.netease.gacha.common.view.linkify.TextLinkifier;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.message.request.SendLetterRequest;
import com.netease.gacha.module.message.event.CommentsUpdateEvent;
import com.netease.gacha.module.message.model.LetterChatModel;
import com.netease.gacha.module.message.store.LetterChatStore;
import com.netease.gacha.module.push.MessageListener;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

@LayoutId(layoutId = R.layout.item_letter_chat_mine)
public class LetterChatMineViewHolder extends BaseViewHolder {
    private CopyableTextView mTv_content;
    private ImageView mIv_sending;
    private ImageView mIv_sent_unsuccessfully;
    /**
     * One linkifier is made per holder in inflate and reused on every refresh.
     */
    private TextLinkifier linkTextViewHelper;

    public LetterChatMineViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void inflate() {
        linkTextViewHelper = new TextLinkifier();

        mIv_sending = (ImageView) view.findViewById(R.id.iv_sending);
        mIv_sent_unsuccessfully = (ImageView) view.findViewById(R.id.iv_sent_unsuccessfully);
        mTv_content = (CopyableTextView) view.findViewById(R.id.tv_content);
        // Turned on once here, because inflate runs once per holder while refresh runs for each
        // bound item.
        mTv_content.setIsCopyable(true);
    }

    @Override
    public void refresh(RecyclerItem recyclerItem) {
        // Made fresh on every refresh: one full turn around the icon's centre every 1000 ms,
        // repeating until clearAnimation is called.
        RotateAnimation animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        final LetterChatModel letterChatModel = (LetterChatModel) recyclerItem.getDataModel();
        int status = letterChatModel.getStatus();
        // A recycled holder may still show the previous item's spinner or failure icon, so every
        // branch sets both icons and starts or clears the animation.
        if (status == 0) {
            mIv_sending.setVisibility(View.INVISIBLE);
            mIv_sending.clearAnimation();
            mIv_sent_unsuccessfully.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            mIv_sending.setVisibility(View.VISIBLE);
            mIv_sending.startAnimation(animation);
            mIv_sent_unsuccessfully.setVisibility(View.INVISIBLE);
        } else {
            mIv_sending.setVisibility(View.INVISIBLE);
            mIv_sending.clearAnimation();
            mIv_sent_unsuccessfully.setVisibility(View.VISIBLE);
            // Captures this item's model and the animation. Tapping switches the icons to the
            // sending state at once, before the request is made.
            mIv_sent_unsuccessfully.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mIv_sending.setVisibility(View.VISIBLE);
                    mIv_sending.startAnimation(animation);
                    mIv_sent_unsuccessfully.setVisibility(View.INVISIBLE);
                    reSendLetter(letterChatModel);
                }
            });
        }
        // Emoticon parsing runs for every letter; only type 0 letters then get their URLs
        // linkified.
        SpannableString content = EmoticonsRexgexUtils.setContent(mTv_content.getContext(), mTv_content, letterChatModel.getContent());
        if (letterChatModel.getType() == 0) {
            // Links are drawn in the fixed colour given here.
            linkTextViewHelper.linkify(mTv_content, Color.parseColor("#0039c1"), content);
        }
        // Marks the text selected before handing off to the view's own copy handling. Returning
        // false leaves the long click unconsumed.
        mTv_content.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                mTv_content.setSelected(true);
                mTv_content.onLongClick(view);
                return false;
            }
        });
        // Keeps the text selected while a gesture is in progress and clears it on ACTION_UP or
        // ACTION_CANCEL. Returning false lets the view's own touch handling run.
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

    /**
     * Persists the letter as sending before the network call, so the store and the session list
     * show the spinner state even if the request never answers.
     */
    public void reSendLetter(final LetterChatModel letterChatModel) {
        // The new server-time timestamp is also the key that the success callback passes to
        // deleteByTimestamp.
        letterChatModel.setTimestamp(DeviceUtil.getServerTimeMillis());
        // 1 = sending
        letterChatModel.setStatus(1);
        // Scoped to the signed-in account. The callbacks below capture this same instance.
        final LetterChatStore letterChatStore = new LetterChatStore(SessionCache.getAccountKey());
        int letterID = letterChatStore.saveByLetterId(letterChatModel);
        // A negative return leaves the model's existing letter ID as it was.
        if (letterID >= 0) {
            letterChatModel.setLetterID(letterID);
        }
        MessageListener.saveLetterSession(view.getContext(), letterChatModel);
        // Only the recipient and the text are sent. Status, ID and timestamp stay local.
        new SendLetterRequest(letterChatModel.getTo(), letterChatModel.getContent()).send(new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                // 0 = sent
                letterChatModel.setStatus(0);
                letterChatStore.saveByLetterId(letterChatModel);
                // Runs after the status-0 save, using the timestamp set in reSendLetter.
                letterChatStore.deleteByTimestamp(letterChatModel.getTimestamp());
                MessageListener.saveLetterSession(view.getContext(), letterChatModel);
                EventBus.getDefault().post(new CommentsUpdateEvent());
            }

            // Saves status 2 so the next refresh shows the failed icon and its retry listener
            // again.
            @Override
            public void onError(int httpStatusCode, String throwableMsg) {
                // 2 = sending failed
                letterChatModel.setStatus(2);
                letterChatStore.saveByLetterId(letterChatModel);
                MessageListener.saveLetterSession(view.getContext(), letterChatModel);
                EventBus.getDefault().post(new CommentsUpdateEvent());
            }
        });
    }
}
