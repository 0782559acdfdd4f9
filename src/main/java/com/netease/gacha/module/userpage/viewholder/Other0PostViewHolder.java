/*
 * Full-height empty-state row with a button that opens a private letter chat with the user whose
 * ModifyUserInfoModel was last bound. inflate sets match-parent RecyclerView params on the blank
 * layout and wires the button. refresh sets the height from the screen's long side minus both
 * bars, then stores the user model that the click handler reads. A click saves a session for the
 * current account and the peer, then starts LetterChatActivity with the peer's details and the
 * session ID when one was returned.
 */
package com.netease.gacha.module.userpage.viewholder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppContext;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.message.store.SessionStore;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.model.SessionModel;

@LayoutId(layoutId = R.layout.item_user_other_0_post)
public class Other0PostViewHolder extends BaseViewHolder {

    /**
     * Blank layout that is given the computed screen height on every refresh.
     */
    protected LinearLayout mNoLayout;
    Button m0Post;
    /**
     * User of the bound row; read only when the button is clicked.
     */
    ModifyUserInfoModel mUserInfo;

    public Other0PostViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        mNoLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        // Gives match-parent width; the height is replaced during refresh.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.MATCH_PARENT);
        mNoLayout.setLayoutParams(params);
        m0Post = (Button) view.findViewById(R.id.btn_user_other_0_post);
        // Wired once in inflate; the handler reads mUserInfo at click time, so it uses whichever
        // user was bound last.
        m0Post.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToLetterChatPresenter();
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        ViewGroup.LayoutParams layoutParams = mNoLayout.getLayoutParams();
        Context context = AppContext.getContext();
        int navigationBarHeight = ScreenUtil.getNavigationBarHeight(context);
        int statusBarHeight = ScreenUtil.getStatusBarHeight(context);
        // Long side minus the navigation bar and status bar; for example 1920 - 126 - 75 = 1719.
        layoutParams.height = ScreenUtil.getLongSide() - navigationBarHeight - statusBarHeight;
        mNoLayout.setLayoutParams(layoutParams);
        // Stored after resizing; the chat button depends on this value.
        mUserInfo = (ModifyUserInfoModel) item.getDataModel();
    }

    private void jumpToLetterChatPresenter() {
        String from = SessionCache.getAccountKey();
        String to = mUserInfo.getUid();
        // The chat opens only when both the peer uid and the nickname are non-empty; otherwise the
        // click is ignored.
        if (!TextUtils.isEmpty(to) && !TextUtils.isEmpty(mUserInfo.getNickname())) {
            Intent intent = new Intent(view.getContext(), LetterChatActivity.class);
            String myNickname = SessionCache.getNickname();
            String others = mUserInfo.getNickname();
            String myAvatarID = SessionCache.getAvatarId();
            String othersAvatarID = mUserInfo.getAvatarID();
            // The session record runs from the current account key to the peer's uid.
            SessionModel model = new SessionModel();
            model.setFrom(from);
            model.setTo(to);
            // The store is keyed by the account resolved from this view's context.
            SessionStore sessionStore = new SessionStore(view.getContext(), SessionCache.resolveAccountKey(view.getContext()));
            // The returned ID is used below to decide whether a session ID is passed on.
            int sessionId = sessionStore.saveByPeer(model);
            // The chat screen receives the peer's uid and both sides' nicknames and avatar IDs.
            intent.putExtra("uid", to);
            intent.putExtra("myNickName", myNickname);
            intent.putExtra("othersNickName", others);
            intent.putExtra("myAvatarID", myAvatarID);
            intent.putExtra("othersAvatarID", othersAvatarID);
            // A result of -1 leaves out the sessionID extra, so the chat screen then gets no
            // session ID.
            if (sessionId != -1) {
                intent.putExtra("sessionID", sessionId);
            }
            view.getContext().startActivity(intent);
        }
    }
}
