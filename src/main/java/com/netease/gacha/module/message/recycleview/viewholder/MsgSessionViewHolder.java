package com.netease.gacha.module.message.recycleview.viewholder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.keyboard.utils.EmoticonsRexgexUtils;
import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TimeUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.media.FrescoUtils;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.event.FansUpdateEvent;
import com.netease.gacha.module.message.event.UnreadCountsEvent;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.message.request.LetterHistoryRequest;
import com.netease.gacha.module.message.store.SessionStore;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;

import de.greenrobot.event.EventBus;

/**
 * Row for one private-letter session: the other party's name and avatar, last content, time, and
 * either an unread badge or a send status. Click opens the chat; long click offers clearing the
 * letters.
 */
@LayoutId(layoutId = R.layout.item_msg_session)
public class MsgSessionViewHolder extends BaseViewHolder {
    private SessionStore mMySessionTableHelper;
    private MenuPopupWindow mPopupwindowMenu;

    private RelativeLayout mRl_avatar;
    private SimpleDraweeView mSdv_avatar;
    private ImageView mIv_unread_red_circle;
    private RelativeLayout mLl_first_line;
    private TextView mTv_nickname;
    private TextView mTv_timestamp;
    private TextView mTv_content;
    private TextView mTv_unread_count;
    private ImageView mIv_letter_sent_successfully;
    private ImageView mIv_letter_sent_unsuccessfully;

    public MsgSessionViewHolder(View view) {
        super(view);
        // The store is bound to the account key current when the holder is created.
        mMySessionTableHelper = new SessionStore(view.getContext(), SessionCache.getAccountKey());
    }

    @Override
    public void inflate() {
        mRl_avatar = (RelativeLayout) view.findViewById(R.id.rl_avatar);
        mSdv_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_avatar);
        mIv_unread_red_circle = (ImageView) view.findViewById(R.id.iv_unread_red_circle);
        mLl_first_line = (RelativeLayout) view.findViewById(R.id.ll_first_line);
        mTv_nickname = (TextView) view.findViewById(R.id.tv_nickname);
        mTv_timestamp = (TextView) view.findViewById(R.id.tv_timestamp);
        mTv_content = (TextView) view.findViewById(R.id.tv_content);
        mTv_unread_count = (TextView) view.findViewById(R.id.tv_unread_count);
        mIv_letter_sent_successfully = (ImageView) view.findViewById(R.id.iv_letter_sent_successfully);
        mIv_letter_sent_unsuccessfully = (ImageView) view.findViewById(R.id.iv_letter_sent_unsuccessfully);
    }

    @Override
    public void refresh(RecyclerItem item) {
        final SessionModel model = (SessionModel) item.getDataModel();
        String uid;
        // Whichever of to/from does not match this key is the other party, whose name, avatar and
        // uid the row shows. An empty avatar ID falls back to the default drawable.
        String peerAccountKey = SessionCache.resolveAccountKey(view.getContext());
        if (peerAccountKey.equals(model.getTo())) {
            uid = model.getFrom();

            mTv_nickname.setText(model.getFromNickName());
            String fromAvatarID = model.getFromAvatarID();
            if (!TextUtils.isEmpty(fromAvatarID)) {
                Uri uri = ImageUrlBuilder.getScaledThumbnailUri(fromAvatarID, 46, 46);
                mSdv_avatar.setImageURI(uri);
            } else {
                mSdv_avatar.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_user_default_avatar));
            }
        } else {//此时mine是from
            uid = model.getTo();

            mTv_nickname.setText(model.getToNickName());
            String toAvatarID = model.getToAvatarID();
            if (!TextUtils.isEmpty(toAvatarID)) {
                Uri imageUri = ImageUrlBuilder.getScaledThumbnailUri(toAvatarID, 46, 46);
                mSdv_avatar.setImageURI(imageUri);
            } else {
                mSdv_avatar.setImageURI(FrescoUtils.getResourceUri(R.drawable.ic_user_default_avatar));
            }
        }
        String timeStamp = TimeUtil.formatTimestamp(model.getTimestamp());
        mTv_timestamp.setText(timeStamp);
        EmoticonsRexgexUtils.setContent(view.getContext(), mTv_content, model.getContent());

        // Unread rows show the count and red dot and hide both send-status icons.
        final int unreadCount = model.getUnreadCount();
        if (unreadCount > 0) {
            mTv_unread_count.setVisibility(View.VISIBLE);
            mIv_unread_red_circle.setVisibility(View.VISIBLE);
            mIv_letter_sent_successfully.setVisibility(View.GONE);
            mIv_letter_sent_unsuccessfully.setVisibility(View.GONE);

            // Counts above 99 use a fixed string: 150 shows the 99-plus text, while 7 is formatted
            // into the unread_count template.
            if (unreadCount > 99) {
                mTv_unread_count.setText(R.string.unread_count_99plus);
            } else {
                String unread_count = String.format(ResourceUtil.getString(R.string.unread_count), unreadCount);
                mTv_unread_count.setText(unread_count);
            }
        } else {
            // With no unread letters, a send status is shown only when this account sent the last
            // letter: 0 shows the success icon, 2 the failure icon.
            if (peerAccountKey.equals(model.getFrom())) {
                int status = model.getStatus();
                if (status == 0) {
                    mTv_unread_count.setVisibility(View.GONE);
                    mIv_unread_red_circle.setVisibility(View.GONE);
                    mIv_letter_sent_successfully.setVisibility(View.VISIBLE);
                    mIv_letter_sent_unsuccessfully.setVisibility(View.GONE);
                } else if (status == 2) {
                    mTv_unread_count.setVisibility(View.GONE);
                    mIv_unread_red_circle.setVisibility(View.GONE);
                    mIv_letter_sent_successfully.setVisibility(View.GONE);
                    mIv_letter_sent_unsuccessfully.setVisibility(View.VISIBLE);
                }
            } else {
                mTv_unread_count.setVisibility(View.GONE);
                mIv_unread_red_circle.setVisibility(View.GONE);
                mIv_letter_sent_successfully.setVisibility(View.GONE);
                mIv_letter_sent_unsuccessfully.setVisibility(View.GONE);
            }
        }
        // Copied into a final local so the anonymous long-click listener can capture it.
        final String finalUID = uid;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEventByIds(R.string.track_eventId_view_letter, R.string.track_category_message, R.string.track_message_click_session);
                jumpToLetterChatActivity(v.getContext(), model);
                // unreadCount is the value captured at bind time. Slot 2 of the cached counts
                // drops by one per session and is never taken below zero. The array is stored back
                // before being posted, so the cache and subscribers see the same numbers.
                if (unreadCount > 0) {
                    int[] allCountsAgo = SessionCache.getUnreadCounts();
                    //cache中的数字
                    if (allCountsAgo[2] > 0) {
                        allCountsAgo[2] = allCountsAgo[2] - 1;
                    }
                    SessionCache.setUnreadCounts(allCountsAgo);
                    EventBus.getDefault().post(new UnreadCountsEvent(allCountsAgo));
                }
            }
        });

        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showPopupMenu(finalUID, model);
                // Returning true consumes the long press, so the click listener does not also open
                // the chat.
                return true;
            }
        });
    }

    /**
     * Builds the chat intent with names and avatars oriented to this account, using
     * SessionCache.getAccountKey() rather than the key resolved in refresh.
     */
    private void jumpToLetterChatActivity(Context context, SessionModel model) {
        Intent intent = new Intent(context, LetterChatActivity.class);
        String uid, myNickName, othersNickName, myAvatarID, othersAvatarID;
        String ownAccount = SessionCache.getAccountKey();
        if (ownAccount.equals(model.getTo())) {
            uid = model.getFrom();
            myNickName = model.getToNickName();
            othersNickName = model.getFromNickName();
            myAvatarID = model.getToAvatarID();
            othersAvatarID = model.getFromAvatarID();
        } else {
            uid = model.getTo();
            myNickName = model.getFromNickName();
            othersNickName = model.getToNickName();
            myAvatarID = model.getFromAvatarID();
            othersAvatarID = model.getToAvatarID();
        }

        intent.putExtra("uid", uid);
        intent.putExtra("myNickName", myNickName);
        intent.putExtra("othersNickName", othersNickName);
        intent.putExtra("myAvatarID", myAvatarID);
        intent.putExtra("othersAvatarID", othersAvatarID);

        // saveByPeer yields the session row ID. -1 means none, and then no sessionID extra is
        // sent.
        int ID = mMySessionTableHelper.saveByPeer(model);
        if (ID != -1) {
            intent.putExtra("sessionID", ID);
        }

        context.startActivity(intent);
    }

    private void showPopupMenu(final String mSelectedTargetID, final SessionModel model) {
        mPopupwindowMenu = MenuPopupWindow.create(view.getContext());
        String[] array = ResourceUtil.getStringArray(R.array.private_letter);
        mPopupwindowMenu.addItems(array);
        mPopupwindowMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);

        mPopupwindowMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the first menu item has an action; other positions do nothing and leave the
                // popup open.
                switch (i) {
                    case 0:
                        mPopupwindowMenu.dismiss();
                        showCleanLettersDialog(mSelectedTargetID, model);
                        break;
                }
            }
        });

        mPopupwindowMenu.showAtLocation(view);
    }

    /**
     * Asks for confirmation. Only the confirm button runs the callback; cancel is given null.
     */
    private void showCleanLettersDialog(final String mSelectedTargetID, final SessionModel model) {
        DialogUtil.DialogCallback callback = new DialogUtil.DialogCallback() {
            @Override
            public void onAction() {
                // Local data changes only after the server reports success. On error only a toast
                // and a verbose log follow.
                LetterHistoryRequest request = new LetterHistoryRequest(mSelectedTargetID);
                request.send(new ResultCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        ToastUtil.showSuccessToast(R.string.delete_letter_success);
                        // The row ID is looked up again by peer so the matching local session can
                        // be deleted.
                        SessionStore mySessionTableHelper = new SessionStore(view.getContext(), SessionCache.getAccountKey());
                        int rowID = mySessionTableHelper.saveByPeer(model);
                        mySessionTableHelper.deleteSession(Integer.valueOf(rowID));

                        //发送事件通知更新UI
                        EventBus.getDefault().post(new FansUpdateEvent());

                        // Same decrement as on click, applied only if the session had unread
                        // letters when bound.
                        if (model.getUnreadCount() > 0) {
                            int[] allCountsAgo = SessionCache.getUnreadCounts();
                            //cache中的数字
                            if (allCountsAgo[2] > 0) {
                                allCountsAgo[2] = allCountsAgo[2] - 1;
                            }
                            SessionCache.setUnreadCounts(allCountsAgo);
                            EventBus.getDefault().post(new UnreadCountsEvent(allCountsAgo));
                        }
                    }

                    @Override
                    public void onError(int code, String msg) {
                        ToastUtil.showToast(R.string.delete_letter_fail);
                        Logger.logVerbose(msg);
                    }
                });
            }
        };
        DialogUtil.showConfirmDialog(view.getContext(), ResourceUtil.getString(R.string.hint), ResourceUtil.getString(R.string.delete_letter_tip), ResourceUtil.getString(R.string.yes), ResourceUtil.getString(R.string.cancel), callback, null);
    }
}
