/*
 * Variant of MyPageFragment with a back button that finishes the hosting activity, an edit button
 * that opens UserInfoActivity, and two tab pages. It reuses the parent's view building, then
 * replaces the tab titles and navigation bar. showUserInfo fills the header from a
 * ModifyUserInfoModel and passes that model to both tab presenters before refreshing them.
 * EventBus handlers, active through the parent's registration, adjust the post and interest counts
 * and the avatar in place. Another handler disables tab clicks while a scroll is in progress.
 */
package com.netease.gacha.module.userpage.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.netease.gacha.R;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.mainpage.model.EventReplaceHead;
import com.netease.gacha.module.settings.activity.UserInfoActivity;
import com.netease.gacha.module.share.BaseShareHelper;
import com.netease.gacha.module.userpage.model.EventRequestAddFocus;
import com.netease.gacha.module.userpage.model.EventRequestRemoveFocus;
import com.netease.gacha.module.userpage.model.EventScrollingModel;
import com.netease.gacha.module.userpage.model.TitleCountChangedEventModel;
import com.netease.gacha.module.userpage.presenter.MyPagePresenter;
import com.netease.gacha.module.userpage.tab.TabBaseFragment;
import com.netease.gacha.module.userpage.tab.presenter.TabPresenter;
import com.netease.gacha.network.ImageUrlBuilder;

import java.util.List;

public class MyPageNoTabFragment extends MyPageFragment {
    /**
     * Positions of the post and photo tabs, both in tabFragments and in the tab strip.
     */
    private static int TAB_POST_INDEX = 0;
    private static int TAB_PHOTO_INDEX = 1;
    /**
     * Created on first use by showAvatarMenu and reused after that.
     */
    private MenuPopupWindow avatarMenu;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent's onCreateView already dispatches to this class's initNavigationBar on a
        // first build, so that method runs twice then. Because the override does not call super,
        // the parent's showBackBtn and settings-button logic never runs here.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Replaces the titles read from tab_my_page with a one-entry array; the count-changed
        // handler below reads only index 0.
        tabTitles = new String[]{ResourceUtil.getString(R.string.tab_post_number)};
        initNavigationBar();
        return view;
    }

    @Override
    protected void initNavigationBar() {
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        navigationBar.setRightText(R.string.edit);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserInfoActivity.start(context);
            }
        });
    }


    @Override
    protected void initView(LayoutInflater inflater) {
        super.initView(inflater);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.loadUserInfo();
            }
        });

        // Both tab titles come from string resources, at the fixed post and photo positions.
        tabLayout.setCustomTabTitle(TAB_POST_INDEX,getString(R.string.user_pager_tab_post_title));
        tabLayout.setCustomTabTitle(TAB_PHOTO_INDEX,getString(R.string.user_pager_tab_photo_title));

        // The presenter handles intro clicks itself, so it must implement View.OnClickListener.
        introView.setOnClickListener(presenter);
        minHeaderHeight = getResources().getDimensionPixelSize(R.dimen.myuserpage_min_header_height);
        // This offset is the bar height minus the minimum header height, so it is usually
        // negative; for example, a 48 px bar and a 120 px header give -72.
        minTranslationY = (int)ResourceUtil.getDimension(R.dimen.navigationbar_height)-minHeaderHeight;
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ModifyUserInfoModel userInfo = presenter.getUserInfo();
                // With no user info or no avatar id, a tap opens the change-avatar menu; otherwise
                // it opens HeadPicActivity for the current avatar.
                if(userInfo == null || StringUtil.isEmpty(userInfo.getAvatarID()))
                    showAvatarMenu();
                else {
                    HeadPicActivity.start(getActivity(),userInfo.getAvatarID(),true,avatarView);
                }
            }
        });
        viewPager.setCurrentItem(initialTab);
    }


    @Override
    protected void initContentView() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        List<Fragment> list = fragmentManager.getFragments();
        // Exactly three fragments in the activity's manager is taken to mean the tab fragments
        // already exist, so they are looked up by fixed tags in post-then-photo order.
        if (list != null && list.size() == 3) {
            // Reuse the tab fragments already attached by the view pager
            tabFragments.clear();
            tabFragments.add((TabBaseFragment) fragmentManager.findFragmentByTag("android:switcher:2131493521:0"));
            tabFragments.add((TabBaseFragment) fragmentManager.findFragmentByTag("android:switcher:2131493521:1"));
            // If either lookup fails, both tabs are created fresh, so the list never holds null
            // and its order still matches the index constants.
            if (tabFragments.contains(null)) {
                tabFragments.clear();
                // The order must match TAB_POST_INDEX and TAB_PHOTO_INDEX, because showUserInfo
                // fetches presenters by those indexes.
                tabFragments.add(TabBaseFragment.createTab(MyPageNoTabFragment.this, 0, TAB_POST_INDEX));
                tabFragments.add(TabBaseFragment.createTab(MyPageNoTabFragment.this, 3, TAB_PHOTO_INDEX));
            }
        } else {
            tabFragments.clear();
            tabFragments.add(TabBaseFragment.createTab(MyPageNoTabFragment.this, 0, TAB_POST_INDEX));
            tabFragments.add(TabBaseFragment.createTab(MyPageNoTabFragment.this, 3, TAB_PHOTO_INDEX));
        }
    }

    @Override
    protected void onUserInfoBound(ModifyUserInfoModel modifyUserInfoModel) {

    }

    @Override
    protected void updateHeaderAlpha(float alphaRatio) {
        super.updateHeaderAlpha(alphaRatio);
        // The bar stays transparent until the header is fully faded, then turns white at
        // a ratio of 1.0 or more.
        if(alphaRatio < 1.0) {
            navigationBar.setBackgroundColor(Color.TRANSPARENT);
        } else {
            navigationBar.setBackgroundColor(Color.WHITE);
        }
        // The nickname stays fully opaque at every ratio; this is set after super, so it wins over
        // any alpha the parent set.
        nicknameView.setAlpha(1.0f);
    }

    @Override
    public void showUserInfo(ModifyUserInfoModel userInfoModel) {
        nicknameView.setText(userInfoModel.getNickname());
        navigationBar.setTitleView(nicknameView);
        BaseShareHelper.setUserName(userInfoModel.getNickname());
        // Dismisses any loading dialog once the info has been shown.
        DialogUtil.dismissLoadingDialog();
        avatarView.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(userInfoModel.getAvatarID(),108,108));
        // 0, 1 and 2 pick the unknown, male and female icons; any other value passes resource 0,
        // which clears the icon.
        switch (userInfoModel.getSex()) {
            case 0:
                sexIcon.setImageResource(R.drawable.ic_sex_unknown);
                break;
            case 1:
                sexIcon.setImageResource(R.drawable.ic_sex_male);
                break;
            case 2:
                sexIcon.setImageResource(R.drawable.ic_sex_female);
                break;
            default:
                sexIcon.setImageResource(0);
                break;
        }
        // A non-empty intro has each newline replaced by a space: the pattern is a backslash
        // followed by a newline, which matches a literal newline. For example, "a\nb" becomes "a
        // b". A null or empty intro shows the default text instead.
        if(userInfoModel.getIntro()!=null&&!userInfoModel.getIntro().equals("")){
            introView.setText(userInfoModel.getIntro().replaceAll("\\\n", " "));
        }else if (TextUtils.isEmpty(userInfoModel.getIntro())){
            introView.setText(ResourceUtil.getString(R.string.info_default));
        }
        fansCountView.setText(StringUtil.formatCount(userInfoModel.getFanCount()));
        interestCountView.setText(StringUtil.formatCount(userInfoModel.getInterestCount()));
        onUserInfoBound(userInfoModel);
        // Both tab presenters get the same model and a refresh, and a tab whose presenter is still
        // null is skipped. tabFragments must hold both tabs here, or get() throws.
        TabPresenter postPresenter = tabFragments.get(TAB_POST_INDEX).getPresenter();
        if(postPresenter!=null) {
            postPresenter.setUserInfo(userInfoModel);
            postPresenter.refresh(this);
        }
        TabPresenter photoPresenter = tabFragments.get(TAB_PHOTO_INDEX).getPresenter();
        if(photoPresenter!=null) {
            photoPresenter.setUserInfo(userInfoModel);
            photoPresenter.refresh(this);
        }
    }

    private void showAvatarMenu(){
        if(avatarMenu == null){
            avatarMenu = MenuPopupWindow.create(context);
            String[] items = getResources().getStringArray(R.array.change_avatar);
            avatarMenu.addItems(items);
            avatarMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            avatarMenu.setOnItemClickListener(
                    new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Only the first item calls presenter.onRefresh and records a tracking
                            // event; every item, the first included, dismisses the menu.
                            if(position == 0){
                                presenter.onRefresh();
                                TrackUtil.trackEventByIds(R.string.track_eventId_settings,R.string.track_category_userpage,R.string.track_userpage_update_profile);
                            }
                            avatarMenu.dismiss();
                        }
                    }
            );
        }
        avatarMenu.showAtLocation(contentView);


    }

    @Override
    public void onEventMainThread(final TitleCountChangedEventModel event) {
        // Unlike the parent, only the post tab is updated, whatever position the event carries,
        // and the count goes before the title with no spaces. For example, 5 posts become 4 and
        // the title becomes "4" plus the post title. The handler returns early while user info is
        // not loaded.
        String title = tabTitles[TAB_POST_INDEX];
        ModifyUserInfoModel userInfo = presenter.getUserInfo();
        if (userInfo == null) {
            return;
        }
        userInfo.setPublishedPostCount(userInfo.getPublishedPostCount() - 1);
        title = userInfo.getPublishedPostCount() + title;
        tabLayout.setCustomTabTitle(TAB_POST_INDEX,title);

    }

    public void onEventMainThread(EventRequestAddFocus event){
        if (presenter.getUserInfo() == null) {
            return;
        }
        // Raises the stored interest count by one and shows the new value at once, without a
        // reload.
        presenter.getUserInfo().setInterestCount(presenter.getUserInfo().getInterestCount()+1);
        interestCountView.setText(StringUtil.formatCount(presenter.getUserInfo().getInterestCount()));
    }

    public void onEventMainThread(EventReplaceHead event){
        // The new image id updates both the background and the avatar.
        loadBackground(event.getImgId());
        presenter.updateAvatar(event.getImgId());
    }

    public void onEventMainThread(EventRequestRemoveFocus event){
        if (presenter.getUserInfo() == null) {
            return;
        }
        // Lowers the stored interest count by one and shows the new value at once.
        presenter.getUserInfo().setInterestCount(presenter.getUserInfo().getInterestCount() - 1);
        interestCountView.setText(StringUtil.formatCount(presenter.getUserInfo().getInterestCount()));
    }

    public void onEventMainThread(EventScrollingModel eventModel) {
        // Tabs stop responding to clicks while a scroll is in progress and respond again when it
        // ends.
        tabLayout.setClickableEnabled(!eventModel.isScrolling());
    }

    @Override
    public void initPresenter() {
        presenter = new MyPagePresenter(this);
    }
}
