package com.netease.gacha.module.userpage.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.util.DeviceUtil;
import com.netease.gacha.common.view.recycleview.MultiTypeAdapter;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.base.activity.BaseFragment;
import com.netease.gacha.module.config.ShareContentManager;
import com.netease.gacha.module.login.model.EventLoginSuccess;
import com.netease.gacha.module.mainpage.model.EventMoveTabHost;
import com.netease.gacha.module.mainpage.model.EventUpdatePost;
import com.netease.gacha.module.publish.model.EventPublishStatusCirclePostModel;
import com.netease.gacha.module.settings.activity.SettingActivity;
import com.netease.gacha.module.userpage.model.EventHideUserCenterDot;
import com.netease.gacha.module.userpage.model.EventUserCenterDotView;
import com.netease.gacha.module.userpage.model.EventRefreshUserCenterModel;
import com.netease.gacha.module.userpage.model.MyFansUnreadDotEventModel;
import com.netease.gacha.module.userpage.model.UnreadDotEventModel;
import com.netease.gacha.module.userpage.presenter.UserCenterPresenter;
import com.netease.gacha.module.userpage.presenter.UserPageRefreshView;
import com.netease.gacha.module.userpage.viewholder.UserCenterViewHolder;
import com.netease.gacha.module.userpage.provider.UserCenterItemProvider;
import com.netease.gacha.network.ImageUrlBuilder;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.List;

public class UserCenterFragment extends BaseFragment<UserPageRefreshView> {

    @Bind(R.id.rv_user_center)
    RecyclerView mUserCenterRv;
    @Bind(R.id.tv_user_center_photo_no)
    TextView mTvPhotoNo;
    @Bind(R.id.tv_user_center_attention_no)
    TextView mTvAttentionNo;
    @Bind(R.id.tv_user_center_fans_no)
    TextView mTvFansNo;

    private static SparseArray<Class> viewHolderTypes = new SparseArray<>();

    // 静态代码段
    static {
        viewHolderTypes.put(41, UserCenterViewHolder.class);
    }

    private List<RecyclerItem> itemList;
    private UserCenterItemProvider dataSource;

    private View rootView;
    private SimpleDraweeView profileImage;
    private TextView profileNameText;
    private TextView profileIntroText;
    private TextView promptUnreadDot;
    private ImageView sexImage;
    private RelativeLayout navRightContainer;
    private Button loginButton;
    private Button registerButton;
    private ImageView settingPopoImage;
    private ImageView secondSettingPopoImage;
    private TextView messageUnreadDot;
    private TextView myFansUnreadDot;
    private TextView versionUnreadDot;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRefreshTimer();
    }

    private void startRefreshTimer() {
        refreshTimer = new CountDownTimer(Long.MAX_VALUE,
                ShareContentManager.interval * 1000) {
            @Override
            public void onTick(long l) {
                if (!AppSettings.isDefaultMode()) {
                    presenter.refreshView();
                } else {
                    cancel();
                }
            }

            @Override
            public void onFinish() {
                cancel();
            }
        }.start();
    }

    private CountDownTimer refreshTimer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentViewRef == null || contentViewRef.get() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
            EventBus.getDefault().register(this); // 注册Event
            rootView = inflater.inflate(R.layout.fragment_user_center, null);
            ButterKnife.bind(this, rootView);
            initViews(rootView);
            contentViewRef = new WeakReference<>(rootView);
        } else {
            ViewGroup myParent = (ViewGroup) contentViewRef.get().getParent();
            if (myParent != null) {
                myParent.removeView(contentViewRef.get());
            }
        }
        if (!AppSettings.isDefaultMode()) {
            updateLoginLayout(rootView);
            updateProfileInfo();
        } else if (isAdded()) {
            updateLoginLayout(rootView);
            showLoggedOutProfile();
        }

        return contentViewRef.get();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().post(EventMoveTabHost.getDefault(false, true));
        if (!AppSettings.isDefaultMode()) {
            updateLoginLayout(rootView);
            updateProfileInfo();
        } else {
            presenter.loadUserInfo();
            updateLoginLayout(rootView);
            showLoggedOutProfile();
        }
    }

    private void showLoggedOutProfile() {
        if (profileImage != null) {
            profileImage.setImageURI(ImageUrlBuilder.getScaledThumbnailUri("", 85, 85));
            profileNameText.setText("未登录");
            profileIntroText.setText("GACHA一下，突破次元壁！");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);  // 注销Event
        ButterKnife.unbind(this);
    }

    private void initNavigation(View rootView) {
        navRightContainer = (RelativeLayout) rootView.findViewById(R.id.nav_right_container);
        settingPopoImage = (ImageView) rootView.findViewById(R.id.setting_popo);
        secondSettingPopoImage = (ImageView) rootView.findViewById(R.id.setting_popo1);
        // 右侧跳转到setting界面
        navRightContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }

    private void initViews(View rootView) {
        initNavigation(rootView);
        updateLoginLayout(rootView);

        dataSource = new UserCenterItemProvider();
        itemList = dataSource.buildItems();
        mUserCenterRv.setLayoutManager(new GridLayoutManager(getActivity(),
                3));
        MultiTypeAdapter adapter = new MultiTypeAdapter(getActivity(),
                viewHolderTypes, itemList);
        mUserCenterRv.setAdapter(adapter);

        if (SessionCache.getUserDb() != null && !SessionCache.getUserDb().hasSeenSettingTip()) {
            setSettingPopoVisible(true);
        }
        if (SessionCache.getUserDb() != null && !SessionCache.getUserDb().hasSeenSecondSettingTip()) {
            setSecondSettingPopoVisible(true);
        }

        rootView.findViewById(R.id.ll_usercenter_attention).setOnClickListener(presenter);
        rootView.findViewById(R.id.ll_usercenter_photo).setOnClickListener(presenter);
        rootView.findViewById(R.id.ll_usercenter_fans).setOnClickListener(presenter);
    }

    //初始化登陆区域布局
    private void updateLoginLayout(View rootView) {
        // 登录区域
        View settingProfileView = rootView.findViewById(R.id.setting_profile_cell);
        LinearLayout loginLayout = (LinearLayout) rootView.findViewById(R.id.login_lay);
        LinearLayout guestLayout = (LinearLayout) rootView.findViewById(R.id.guest_lay);

        if (AppSettings.isDefaultMode()) {
            guestLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
            loginButton = (Button) rootView.findViewById(R.id.login_button);
            registerButton = (Button) rootView.findViewById(R.id.register_button);
            loginButton.setOnClickListener(presenter);
            registerButton.setOnClickListener(presenter);

            settingProfileView.setBackgroundResource(R.color.white);

            profileImage = (SimpleDraweeView) rootView.findViewById(R.id.img_profile);
            profileNameText = (TextView) rootView.findViewById(R.id.text_profile_name);
            profileIntroText = (TextView) rootView.findViewById(R.id.text_profile_intro);
            sexImage = (ImageView) rootView.findViewById(R.id.img_sex);
            sexImage.setVisibility(View.INVISIBLE);
            settingProfileView.setOnClickListener(presenter);

        } else {
            guestLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            profileImage = (SimpleDraweeView) rootView.findViewById(R.id.img_profile);
            profileNameText = (TextView) rootView.findViewById(R.id.text_profile_name);
            profileIntroText = (TextView) rootView.findViewById(R.id.text_profile_intro);

            sexImage = (ImageView) rootView.findViewById(R.id.img_sex);
            settingProfileView.setBackgroundResource(R.color.transparent);
            sexImage.setVisibility(View.VISIBLE);
            settingProfileView.setOnClickListener(presenter);
        }
    }

    public void updateProfileInfo() {
        String avatarUrl = SessionCache.getAvatarId();
        if (!TextUtils.isEmpty(avatarUrl)) {
            profileImage.setImageURI(ImageUrlBuilder.getScaledThumbnailUri(avatarUrl, 108, 108));
        }
        String nickname = SessionCache.getNickname();
        if (null != nickname) {
            profileNameText.setText(nickname);
        }
        String intro = SessionCache.getIntro();
        if (null != intro) {
            profileIntroText.setText(intro);
            if (intro.equals("")) {
                profileIntroText.setText(getString(R.string.info_default));
            }
        }
        int sexRes = 0;
        switch (SessionCache.getSex()) {
            case 1:
                sexRes = R.drawable.ic_sex_male;
                break;
            case 2:
                sexRes = R.drawable.ic_sex_female;
                break;
            case 0:
                sexRes = R.drawable.ic_sex_unknown;
                break;

        }
        sexImage.setImageResource(sexRes);

        mTvAttentionNo.setText("" + SessionCache.getUserInfo().getInterestCount());
        mTvFansNo.setText("" + SessionCache.getUserInfo().getFanCount());
        setPhotoCount(SessionCache.getUserInfo().getAlbumeCount());
    }

    public void setPhotoCount(int photoCount) {
        mTvPhotoNo.setText("" + photoCount);
    }

    @Override
    protected void initPresenter() {
        presenter = new UserCenterPresenter(this);
    }

    public void setMyFansUnreadDotVisible(boolean visible) {
        if (myFansUnreadDot != null) {
            if (visible) {
                myFansUnreadDot.setVisibility(View.VISIBLE);
                EventBus.getDefault().post(new MyFansUnreadDotEventModel(true));
            } else {
                myFansUnreadDot.setVisibility(View.GONE);
                EventBus.getDefault().post(new MyFansUnreadDotEventModel(false));
            }
        }
    }

    public void setSettingPopoVisible(boolean visible) {
        settingPopoImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSecondSettingPopoVisible(boolean visible) {
        secondSettingPopoImage.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void onEventMainThread(EventHideUserCenterDot holder) {
        if (holder.getValue() == 0 && versionUnreadDot != null) {
            versionUnreadDot.setVisibility(View.GONE);
        } else if (holder.getValue() == 1) {
            settingPopoImage.setVisibility(View.GONE);
        } else if (holder.getValue() == 2) {
            secondSettingPopoImage.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(EventUserCenterDotView textViewHolder) {
        if (textViewHolder.getIndex() == 0) {
            messageUnreadDot = textViewHolder.getTextView();
        } else if (textViewHolder.getIndex() == 4) {//我的小红点
            myFansUnreadDot = textViewHolder.getTextView();
        } else if (textViewHolder.getIndex() == 5) {
            versionUnreadDot = textViewHolder.getTextView();
            if (SessionCache.getUserDb() != null && SessionCache.getUserDb().shouldShowLikeGBillDot() && "2.6.0".equals
                    (DeviceUtil
                            .getAppVersionName(getContext()))) {
                versionUnreadDot.setVisibility(View.VISIBLE);
            } else {
                versionUnreadDot.setVisibility(View.GONE);
            }
        } else if (textViewHolder.getIndex() == 6) {
            promptUnreadDot = textViewHolder.getTextView();
            if (SessionCache.getUserDb() != null && !SessionCache.getUserDb().hasSeenPromptTip()) {
                promptUnreadDot.setVisibility(View.VISIBLE);
            }
        }
    }

    public void onEventMainThread(EventLoginSuccess eventLoginSuccess) {
        updateLoginLayout(rootView);
        updateProfileInfo();
        if (!SessionCache.getUserDb().hasSeenPromptTip()) {
            promptUnreadDot.setVisibility(View.VISIBLE);
        }

        startRefreshTimer();

        if (!AppSettings.isDefaultMode()) {
            presenter.loadUserInfo();
        }
    }

    public void onEventMainThread(EventPublishStatusCirclePostModel eventPublishPostModel) {
        if (!AppSettings.isDefaultMode()) {
            presenter.loadUserInfo();
        }
    }

    public void onEventMainThread(EventUpdatePost eventUpdatePost) {
        if (!AppSettings.isDefaultMode()) {
            presenter.loadUserInfo();
        }
    }

    public void onEventMainThread(UnreadDotEventModel unreadDotEventModel) {
        if (messageUnreadDot != null) {
            messageUnreadDot.setVisibility(unreadDotEventModel.isShowUnreadDot() ?
                    View.VISIBLE : View.GONE);
        }
    }

    public void onEventMainThread(EventRefreshUserCenterModel eventRefreshUserCenterModel) {
        if (!AppSettings.isDefaultMode()) {
            presenter.loadUserInfo();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }
}
