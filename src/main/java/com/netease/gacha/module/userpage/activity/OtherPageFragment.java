/*
 * Builds the profile page shown for another user, on top of UserPageBaseFragment. onCreateView
 * loads the tab titles, builds the view, and asks the presenter to refresh and load the user info.
 * When that info is bound, the first two tab titles get the published-post and joined-circle
 * counts appended. initContentView defines the two tab fragments, and startChat opens a private
 * chat with this user, saving a session first.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.message.store.SessionStore;
import com.netease.gacha.module.message.activity.LetterChatActivity;
import com.netease.gacha.module.message.model.SessionModel;
import com.netease.gacha.module.userpage.presenter.OtherPagePresenter;
import com.netease.gacha.module.userpage.presenter.UserPageInfoContract;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;

import java.util.List;

/**
 * 其它用户的个人主页的fragment
 */
public class OtherPageFragment extends UserPageBaseFragment<UserPageInfoContract> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        initNavigationBar();
        // onUserInfoBound indexes entries 0 and 1 of this array, so tab_other_page needs at least
        // two entries.
        tabTitles = inflater.getContext().getResources().getStringArray(R.array.tab_other_page);
        initView(inflater);
        // The view is built before these presenter calls, so any result they bind already has
        // views to land on.
        presenter.onUserInfoChanged();
        presenter.loadUserInfo();
        return rootView;
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
    }


    @Override
    protected void initPresenter() {
        presenter = new OtherPagePresenter(this);
    }

    @Override
    protected void onUserInfoBound(ModifyUserInfoModel model) {
        // The count follows the title after two spaces. A title "T" with a count of 12 shows "T
        // 12".
        tabLayout.setCustomTabTitle(0, tabTitles[0] + "  " + model.getPublishedPostCount());
        tabLayout.setCustomTabTitle(1, tabTitles[1] + "  " + model.getJoinedCircleCount());
    }

    @Override
    protected void initContentView() {
        // The list is cleared first, so calling this again rebuilds exactly two tabs instead of
        // adding more.
        tabFragments.clear();
        tabFragments.add(TabBaseFragment.createTab(this, 0, 0));
        tabFragments.add(TabBaseFragment.createTab(this, 2, 1));
    }

    public void setCircles(List<CircleModel> list) {
    }

    //打开与该用户的私信聊天页
    protected void startChat() {
        String uid = SessionCache.getAccountKey();
        String otherUid = presenter.getUid();
        ModifyUserInfoModel model = presenter.getUserInfo();
        // The chat opens only when both uids and the other user's nickname are non-empty;
        // otherwise the method does nothing.
        if (!TextUtils.isEmpty(otherUid)
                && !TextUtils.isEmpty(uid)
                && !TextUtils.isEmpty(model.getNickname())) {
            Intent intent = new Intent(getActivity(), LetterChatActivity.class);
            String myNickName = SessionCache.getNickname();
            String othersNickName = model.getNickname();
            String myAvatarID = SessionCache.getAvatarId();
            String othersAvatarID = model.getAvatarID();
            SessionModel sessionModel = new SessionModel();
            sessionModel.setFrom(uid);
            sessionModel.setTo(otherUid);
            // The session from this account to the other user is stored under the resolved account
            // key before the chat page starts.
            SessionStore sessionStore = new SessionStore(getActivity(), SessionCache.resolveAccountKey(getActivity()));
            int sessionID = sessionStore.saveByPeer(sessionModel);
            intent.putExtra("uid", otherUid);
            intent.putExtra("myNickName", myNickName);
            intent.putExtra("othersNickName", othersNickName);
            intent.putExtra("myAvatarID", myAvatarID);
            intent.putExtra("othersAvatarID", othersAvatarID);
            // When saveByPeer returns -1, the sessionID extra is left out and the chat page gets
            // only the user and profile extras.
            if (sessionID != -1) {
                intent.putExtra("sessionID", sessionID);
            }
            startActivity(intent);
        }
    }
}
