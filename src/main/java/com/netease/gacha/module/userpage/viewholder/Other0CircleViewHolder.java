/*
 * Row with a button that opens a private letter chat with the user whose ModifyUserInfoModel was
 * last bound. refresh only stores that model, and the click handler reads it, so a click depends
 * on refresh having run. Before starting LetterChatActivity, the click saves a session for the
 * current account and the peer, and passes the returned session ID along with nicknames and avatar
 * IDs.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.message.store.SessionStore;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.model.SessionModel;

@LayoutId(layoutId = R.layout.item_user_other_0_circle)
public class Other0CircleViewHolder extends BaseViewHolder {

    Button m0Circle;
    /**
     * Set by refresh and read on each button click.
     */
    ModifyUserInfoModel mUserInfo;

    public Other0CircleViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        m0Circle = (Button) view.findViewById(R.id.btn_user_other_0_circle);
        // The listener is set once in inflate and reads mUserInfo at click time, so it follows the
        // latest bind.
        m0Circle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToLetterChatPresenter();
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mUserInfo = (ModifyUserInfoModel) item.getDataModel();
    }

    private void jumpToLetterChatPresenter() {
        String from = SessionCache.getAccountKey();
        String to = mUserInfo.getUid();
        // Both the uid and the nickname must be non-empty; otherwise the click does nothing.
        if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(mUserInfo.getNickname())) {
            Intent intent = new Intent(view.getContext(), LetterChatActivity.class);
            String myNickname = SessionCache.getNickname();
            String others = mUserInfo.getNickname();
            String myAvatarID = SessionCache.getAvatarId();
            String othersAvatarID = mUserInfo.getAvatarID();
            // The session runs from the current account key to the peer's uid.
            SessionModel model = new SessionModel();
            model.setFrom(from);
            model.setTo(to);
            // The store is opened with the account key resolved from this view's context.
            SessionStore sessionStore = new SessionStore(view.getContext(), SessionCache.resolveAccountKey(view.getContext()));
            int sessionId = sessionStore.saveByPeer(model);
            intent.putExtra("uid", to);
            intent.putExtra("myNickName", myNickname);
            intent.putExtra("othersNickName", others);
            intent.putExtra("myAvatarID", myAvatarID);
            intent.putExtra("othersAvatarID", othersAvatarID);
            // The sessionID extra is added only when saveByPeer returns something other than -1,
            // so the chat screen may get no session ID.
            if (sessionId != -1) {
                intent.putExtra("sessionID", sessionId);
            }
            view.getContext().startActivity(intent);
        }
    }
}
