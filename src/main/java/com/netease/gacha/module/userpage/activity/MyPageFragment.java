/*
 * User-page fragment built on UserPageBaseFragment. It sets up its navigation bar and tab titles,
 * loads user info through its presenter and keeps tab counts current through EventBus events. It
 * registers on the default EventBus in onCreate and unregisters in onDestroy, so its
 * onEventMainThread handlers receive events only between those calls. onCreateView always notifies
 * the presenter first. It then either builds the view once and caches it behind a weak reference,
 * or hands back the cached view detached from its old parent.
 */
package com.netease.gacha.module.userpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.settings.activity.SettingActivity;
import com.netease.gacha.module.settings.model.EventUserInfoModified;
import com.netease.gacha.module.userpage.model.TitleCountChangedEventModel;
import com.netease.gacha.module.userpage.presenter.MyPageBasicPresenter;
import com.netease.gacha.module.userpage.presenter.UserPageInfoContract;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;

public class MyPageFragment extends UserPageBaseFragment<UserPageInfoContract> {
    /**
     * Whether the navigation bar shows a back button; it stays false unless the arguments carry
     * showBackBtn as true.
     */
    protected boolean showBackButton = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                               Bundle savedInstanceState) {
        // Runs on every onCreateView, including when the cached view is reused.
        presenter.onUserInfoChanged();
        if(contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            initNavigationBar();
            // The count-changed handler indexes this array by tab position.
            tabTitles = inflater.getContext().getResources().getStringArray(R.array.tab_my_page);
            initView(inflater);
            // User info is loaded only when the view is first built; later reloads come from the
            // EventUserInfoModified handler.
            presenter.loadUserInfo();
            contentViewRef = new WeakReference<View>(rootView);
        } else {
            // Reuse the cached view after detaching it from its old parent
            ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
            if (parent != null) {
                parent.removeView(contentViewRef.get());
            }
        }
        return contentViewRef.get();
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
        navigationBar.setLeftImageDrawable(ResourceUtil.getDrawable(R.drawable.ic_back_arrow));
        if(getArguments() !=null){
            // getBoolean returns false when the key is missing, so arguments without showBackBtn
            // also hide the back button.
            showBackButton = getArguments().getBoolean("showBackBtn");
        }
        navigationBar.setShowBackButton(showBackButton);
        navigationBar.setRightImageResource(R.drawable.ic_setting_white);
        navigationBar.setRightButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, SettingActivity.class);
                context.startActivity(i);
            }
        });
    }

    @Override
    protected void initContentView() {

    }

    @Override
    protected void onUserInfoBound(ModifyUserInfoModel modifyUserInfoModel) {

    }

    public void onEventMainThread(EventUserInfoModified event) {
        // Any user-info edit elsewhere reloads the info through the presenter.
        presenter.loadUserInfo();
    }

    public void onEventMainThread(TitleCountChangedEventModel event) {
        // Builds the tab title, two spaces, then the count, lowered by one for each event. For
        // example, with 5 published posts, an event for position 0 stores 4 and shows the first
        // title plus "  4". Other positions get the title with no count.
        String title = tabTitles[event.getPosition()] + "  ";
        ModifyUserInfoModel userInfo = presenter.getUserInfo();
        switch (event.getPosition()) {
            case 0:
                userInfo.setPublishedPostCount(userInfo.getPublishedPostCount() - 1);
                title += userInfo.getPublishedPostCount();
                break;
            case 1:
                userInfo.setSubscribedSerialCount(userInfo.getSubscribedSerialCount() - 1);
                title += userInfo.getSubscribedSerialCount();
                break;
        }
        tabLayout.setCustomTabTitle(event.getPosition(),title);
    }

    @Override
    public void initPresenter() {
        presenter = new MyPageBasicPresenter(this);
    }
}
