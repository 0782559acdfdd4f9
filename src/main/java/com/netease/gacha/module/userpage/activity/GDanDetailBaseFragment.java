/*
 * Shows one collection's detail page: a header with name, description, owner, post and view
 * counts, a follow or edit button, a staggered list of posts, a like button and a share or private
 * marker in the navigation bar. Data arrives through public methods such as showCollect,
 * bindUserInfo, setAdapter and showNotExist, and the fragment asks its GDanDetailPresenter to
 * loadCollectInfo and loadMore. A scroll listener tracks the list offset and feeds
 * onHeaderScrolled, which fades the header out and the title in. The fragment sends follow,
 * unfollow, support and unsupport requests itself, and EventBus events update the collection or
 * start follow and like actions.
 */
package com.netease.gacha.module.userpage.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.TextStyleUtil;
import com.netease.gacha.common.view.likeanimation.LikeAnimator;
import com.netease.gacha.common.view.recycleview.loadmore.LoadMoreAdapter;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.model.ModifyUserInfoModel;
import com.netease.gacha.module.base.activity.BaseActionBarFragment;
import com.netease.gacha.module.collect.activity.EditGBillActivity;
import com.netease.gacha.module.collect.model.EventUpdateCollect;
import com.netease.gacha.module.discovery.model.EventSwitchColumnMode;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.global.dialog.share.ShareDialogFragment;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.userpage.model.EventGDanUnfollowed;
import com.netease.gacha.module.userpage.model.CollectInfoModel;
import com.netease.gacha.module.userpage.model.CollectPostModel;
import com.netease.gacha.module.userpage.presenter.GDanDetailPresenter;
import com.netease.gacha.module.userpage.request.FollowCollectRequest;
import com.netease.gacha.module.userpage.request.SupportCollectRequest;
import com.netease.gacha.module.userpage.request.UnSupportCollectRequest;
import com.netease.gacha.module.userpage.request.UnfollowCollectRequest;
import com.netease.gacha.module.userpage.view.GridSpaceDecoration;
import com.netease.gacha.module.userpage.view.HeaderAttacher;
import com.netease.gacha.module.userpage.view.MyStaggeredGridLayoutManager;
import com.netease.gacha.network.ImageUrlBuilder;
import com.netease.gacha.network.ResultCallback;
import com.nineoldandroids.view.ViewHelper;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GDanDetailBaseFragment extends BaseActionBarFragment<GDanDetailPresenter> {

  @Bind(R.id.g_dan_name)
  TextView mGdanName;
  @Bind(R.id.img_gandan_des)
  TextView mGdanDes;
  @Bind(R.id.g_dan_btn_follow)
  TextView mGdanBtnFollow;
  @Bind(R.id.rl_head)
  RelativeLayout mRlHead;
  @Bind(R.id.img_gandan_head)
  SimpleDraweeView mImgGdanHead;
  @Bind(R.id.img_gandan_own_name)
  TextView mGdanOwnName;
  @Bind(R.id.tv_gandan_postnum)
  TextView mGdanPostNum;
  @Bind(R.id.tv_gdan_viewnum)
  TextView mGdanViewNum;
  @Bind(R.id.iv_transition)
  ImageView mGdanTransition;
  @Bind(R.id.g_dan_follow_lay)
  RelativeLayout mGdanFollowLay;
  @Bind(R.id.iv_like_anim)
  ImageView likeAnim;
  @Bind(R.id.ll_user)
  LinearLayout llUser;

  /**
   * This is the header alpha at scroll offset zero; the alpha falls from it in proportion to how
   * far the header has scrolled.
   */
  private static final float SCALE_RATIO = 1.0f;
  /**
   * This starts as the "uid" intent extra and is replaced by the collection owner's uid in
   * bindCollectInfo; the owner row opens that user's page.
   */
  private String uid;
  /**
   * showCollect sets this before bindCollectInfo runs, and the click listeners read it later, so
   * nothing that uses it may run before showCollect.
   */
  private CollectInfoModel collectInfo;

  private RecyclerView recyclerView;
  /**
   * True means one column and false means a two-column grid; the value is read from and written
   * back to AppSettings.
   */
  private boolean vertical = true;

  /**
   * This is the running sum of scroll dy, clamped at zero, and is used for the header only once
   * the first item has left the screen.
   */
  private int scrollOffset = 0;
  private int headerHeight;
  private float scrollRatio;
  private TextView titleView;
  /**
   * These positions come from the first span and are refreshed in every onScrolled call.
   */
  private int lastVisiblePosition;
  private int firstVisiblePosition;
  /**
   * The two listeners take turns on the follow button: follow while not following, and the menu
   * listener once following.
   */
  private View.OnClickListener followClickListener;
  private View.OnClickListener changeFollowClickListener;

  private View blankLayout;

  /**
   * The set is built on the first like and reused after that.
   */
  private AnimatorSet supportAnimSet;

  private UnSupportCollectRequest cancelSupportRequest;
  private SupportCollectRequest supportRequest;
  /**
   * Each requestSupport call replaces this callback.
   */
  private ResultCallback supportCallback;
  private LikeAnimator likeAnimHelper;

  // Not-exist and error views
  private View notExistLayout;
  private Button requestErrorButton;

  // Like Fields
  private RelativeLayout likeLayout;
  private ImageView likeIcon;
  private TextView likeCountView;

  private GridSpaceDecoration gridSpaceDecoration;

  /**
   * This stays null until onActivityCreated, so onScrolled checks it before reading the header
   * height.
   */
  HeaderAttacher.HeaderAttacherBuilder headerScroller;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // When the cached root view is still alive it is reused instead of being inflated again.
    // Otherwise the inherited setup runs first, because setupTitleBar and setupContent use the
    // navigation bar and content container it creates.
    if (null == contentViewRef || null == contentViewRef.get()) {
      super.onCreateView(inflater, container, savedInstanceState);
      setupTitleBar();
      setupContent(inflater);
      contentViewRef = new WeakReference<>(rootView);
    } else {
      // The fields are bound again because onDestroyView unbinds them while the cached view lives
      // on.
      ButterKnife.bind(this, contentViewRef.get());
      ViewGroup parent = (ViewGroup) contentViewRef.get().getParent();
      // A view that still has a parent cannot be added to the new container, so it is detached
      // from the old one first.
      if (null != parent) {
        parent.removeView(contentViewRef.get());
      }
    }
    return contentViewRef.get();
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // This guard avoids registering a second time when onActivityCreated runs again for a
    // recreated view; greenrobot EventBus throws on a duplicate registration.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
    // This attaches mRlHead to the list so the header moves with scrolling, offset below the
    // navigation bar height.
    headerScroller = HeaderAttacher.attach(this.recyclerView);
    headerScroller.setHeaderView(mRlHead).setHeaderOffsetRes(R.dimen.navigationbar_height).build();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Unregistering here, not in onDestroyView, matches the registration, which lasts across view
    // recreation.
    EventBus.getDefault().unregister(this);
  }

  private void setupContent(LayoutInflater inflater) {

    uid = getActivity().getIntent().getStringExtra("uid");

    titleView = new TextView(getActivity());
    titleView.setTextSize(18);
    titleView.setTextColor(Color.WHITE);
    titleView.setSingleLine(true);
    // The multiplication comes before the division because 320 / 750 in integer math is 0. For
    // example, a 1080 px screen gives 1080 * 320 / 750 = 460 px.
    titleView.setMaxWidth(ScreenUtil.getScreenWidth() * 320 / 750);
    titleView.setMaxEms(10);
    titleView.setEllipsize(TextUtils.TruncateAt.END);

    View root = inflater.inflate(R.layout.fragment_gdan_detail, null);
    // Binding has to come before the llUser and mGdanTransition calls below, which would otherwise
    // see null fields.
    ButterKnife.bind(this, root);

    this.recyclerView = (RecyclerView) root.findViewById(R.id.rv_list);
    this.blankLayout = root.findViewById(R.id.layout_blank);

    notExistLayout = root.findViewById(R.id.layout_notexist);
    requestErrorButton = (Button) root.findViewById(R.id.btn_request_error);
    requestErrorButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        presenter.loadCollectInfo();
      }
    });

    likeLayout = (RelativeLayout) root.findViewById(R.id.rl_like);
    likeIcon = (ImageView) root.findViewById(R.id.iv_like);
    likeCountView = (TextView) root.findViewById(R.id.tv_like_count);

    llUser.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        UserPageActivity.startUserPage(v.getContext(), uid);
      }
    });

    // The 6 dp spacing decoration is added only while in grid mode and is removed again when
    // switching back.
    gridSpaceDecoration = new GridSpaceDecoration(ScreenUtil.dpToPx(6));

    if (AppSettings.isDiscoveryVertical()) {
      vertical = true;
      mGdanTransition.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_grid));
    } else {
      vertical = false;
      recyclerView.addItemDecoration(gridSpaceDecoration);
      mGdanTransition.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_vertical));
    }
    // No layout manager is set yet, so this call creates one with the span count for the current
    // mode.
    updateLayoutManager();
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int visibleChildCount = manager.getChildCount();
        int totalItemCount = manager.getItemCount();
        // More posts are requested when scrolling settles, the list has children and the last
        // visible position reached the last item. For example, with 20 items and
        // lastVisiblePosition 19, loadMore runs. lastVisiblePosition is left over from the last
        // onScrolled call.
        if (visibleChildCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisiblePosition >= totalItemCount - 1) {
          presenter.loadMore();
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        scrollOffset += dy;
        if (scrollOffset < 0) {
          scrollOffset = 0;
        }
        if (headerScroller != null) {
          headerHeight = Math.abs(headerScroller.getAttacher().getHeaderHeight());
          // scrollRatio is the alpha at which the navigation bar turns solid. For example, with a
          // 450 px header and 45 dp = 135 px, it is 0.3, so the bar turns solid after 315 px of
          // scrolling.
          scrollRatio = ScreenUtil.dpToPx(45) * 1f / headerHeight;
        }
        MyStaggeredGridLayoutManager manager = (MyStaggeredGridLayoutManager) recyclerView.getLayoutManager();
        // Passing null lets the manager allocate the array; index 0 is the first span.
        lastVisiblePosition = manager.findLastVisibleItemPositions(null)[0];
        firstVisiblePosition = manager.findFirstVisibleItemPositions(null)[0];
        // While item 0 is visible the manager's own offset is used; past that, the accumulated
        // scrollOffset is used. The cast holds because updateLayoutManager installs
        // MyStaggeredGridLayoutManager.
        if (firstVisiblePosition == 0) {
          onHeaderScrolled(manager.getScrollOffset());
        } else {
          onHeaderScrolled(scrollOffset);
        }
      }
    });
    // With no item animator, item changes such as the refresh after a mode switch are drawn
    // without the default animations.
    recyclerView.setItemAnimator(null);
    recyclerView.setAnimation(null);
    presenter.loadCollectInfo();

    // The inflated page goes into the container inherited from the base class, under its
    // navigation bar.
    contentView.addView(root);
  }

  private void setupTitleBar() {
    navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
    navigationBarContainer.setBackgroundResource(R.color.transparent);
    navigationBar.setSepLineVisible(false);
    navigationBar.setLeftButtonClick(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        getActivity().finish();
      }
    });
  }

  public int initNavigationBar() {
    // This returns the header height last computed in onScrolled, which is 0 before the first
    // scroll.
    return headerHeight;
  }

  @Override
  protected void initPresenter() {
    presenter = new GDanDetailPresenter(this);
  }

  public void setAdapter(LoadMoreAdapter adapter) {
    recyclerView.setAdapter(adapter);
  }

  public void bindUserInfo(ModifyUserInfoModel model) {
    // The avatar is requested as a 30 dp square thumbnail.
    Uri uri = ImageUrlBuilder.getScaledThumbnailUri(model.getAvatarID(), ScreenUtil.dpToPx(30), ScreenUtil.dpToPx(30));
    this.mImgGdanHead.setImageURI(uri);
    this.mGdanOwnName.setText(model.getNickname());
  }

  private void bindCollectInfo(final CollectInfoModel model) {

    uid = model.getUid();
    TextStyleUtil.setStyledText(mGdanName, model.getCollect_name());
    TextStyleUtil.setStyledText(mGdanDes, model.getCollect_desc());
    // Concatenating "" turns the count into text, because setText with an int would look up a
    // string resource of that id.
    mGdanPostNum.setText(model.getPost_count() + "");
    mGdanViewNum.setText(model.getVisitCount() + "");

    mGdanTransition.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        TrackUtil.trackEventByIds(R.string.track_eventId_gdan_viewtransition, R.string.track_category_gdan, R.string.track_blank);

        // The decoration and the icon change before the flag flips, so the vertical branch is the
        // switch to the grid.
        if (vertical) {
          mGdanTransition.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_vertical));
          recyclerView.addItemDecoration(gridSpaceDecoration);
        } else {
          mGdanTransition.setImageDrawable(ResourceUtil.getDrawable(R.drawable.gdan_grid));
          recyclerView.removeItemDecoration(gridSpaceDecoration);
        }
        vertical = !vertical;
        // The header is reset and the span count changed before the posts are marked with the new
        // mode and refreshed.
        resetHeader();
        updateLayoutManager();
        //刷新数据
        final ArrayList<CollectPostModel> posts = presenter.getPosts();
        // posts can be null before any page has loaded, and in that case refreshPosts receives
        // null as well.
        if (posts != null) {
          for (int i = 0; i < posts.size(); i++) {
            posts.get(i).setVertical(vertical);
          }
        }
        AppSettings.setDiscoveryVertical(vertical);
        EventBus.getDefault().post(new EventSwitchColumnMode(vertical));
        presenter.refreshPosts(posts);
      }
    });

    followClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (AppSettings.isDefaultMode()) {
          // In default mode a login dialog is shown, given the collection id and 3, instead of
          // sending the request.
          LoginActivity.showDialogWithMessage(v.getContext(), model.getId() + "", 3);
          TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_follow);

        } else {
          // The click listener is removed so repeated taps cannot send a second request. It is
          // restored only on success, as the unfollow menu listener.
          mGdanBtnFollow.setOnClickListener(null);
          FollowCollectRequest request = new FollowCollectRequest(model.getId(), "9");
          request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
              TrackUtil.trackEventByIds(R.string.track_eventId_gdan_focus, R.string.track_category_gdan, R.string.track_blank);
              mGdanBtnFollow.setText(R.string.userpage_foucsed);
              collectInfo.setFollow_count(collectInfo.getFollow_count() + 1);
              mGdanBtnFollow.setOnClickListener(changeFollowClickListener);
            }

            @Override
            public void onError(int errCode, String msg) {
              // Code 413 shows the max_g_bill_tips toast, 400 shows the server's message, and
              // anything else shows the generic http_error toast.
              if (errCode == 413) {
                ToastUtil.showErrorToast(R.string.max_g_bill_tips);
              } else if (errCode == 400){
                ToastUtil.showErrorToast(msg);
              } else {
                ToastUtil.showToast(R.string.http_error);
              }
            }
          });
        }
      }
    };

    changeFollowClickListener = new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        showFollowMenu(v);
      }
    };

    // The owner, whose uid matches the session account key, gets an edit button that opens
    // EditGBillActivity with the current collectInfo values. Everyone else gets follow or unfollow
    // depending on isFollow.
    if (model.getUid().equals(SessionCache.getAccountKey())) {
      mGdanBtnFollow.setText(R.string.edit);
      mGdanBtnFollow.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          EditGBillActivity.start(GDanDetailBaseFragment.this.getContext(),
            collectInfo.getId()+"", collectInfo.getCollect_name(), collectInfo.getCollect_desc(), collectInfo.isPrivate(), collectInfo.getType());
        }
      });
    } else {
      if (collectInfo.isFollow()) {
        mGdanBtnFollow.setText(R.string.userpage_foucsed);
        mGdanBtnFollow.setOnClickListener(changeFollowClickListener);
      } else {
        mGdanBtnFollow.setText(R.string.userpage_unfoucs);
        mGdanBtnFollow.setOnClickListener(followClickListener);
      }
    }
  }

  public void showCollect(final CollectInfoModel model, boolean isOwner) {
    // collectInfo must be set before bindCollectInfo, which reads the field as well as its
    // parameter.
    collectInfo = model;
    showContent();
    titleView.setText(model.getCollect_name());
    // The title stays invisible until onHeaderScrolled fades it in.
    titleView.setAlpha(0);
    navigationBar.setTitleView(titleView);
    bindCollectInfo(model);
    // Owners get no follow layout and no like layout. Other viewers get a share button, or a
    // private icon with no click action.
    if (isOwner) {
      mGdanFollowLay.setVisibility(View.GONE);
      likeLayout.setVisibility(View.GONE);
    } else {
      if (collectInfo.isPrivate()) {
        navigationBar.setRightImageResource(R.drawable.icon_gbill_detail_private);
        navigationBar.setRightButtonClick(null);
      } else {
        navigationBar.setRightImageResource(R.drawable.icon_gdan_detail_share);
        navigationBar.setRightButtonClick(new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            TrackUtil.trackEventByIds(R.string.track_eventId_gdan_share_click, R.string.track_category_gdan, R.string.track_blank);
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            ShareDialogFragment dialog = ShareDialogFragment.newInstanceForCollect(model);
            dialog.show(transaction, "shareDialog");
          }
        });
      }
    }
    updateLikeView(collectInfo, likeIcon, likeCountView);
    likeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (AppSettings.isDefaultMode()) {
          LoginActivity.showDialogWithMessage(getActivity(), collectInfo.getId() + "", 1);
          TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);

        } else {
          // requestSupport reads the support flag before it is flipped, so it sends the request
          // matching the old state. For example, with 5 likes and no support it sends a support
          // request, the count becomes 6, the icon is selected and the animation plays.
          requestSupport(collectInfo);
          boolean isOriginSupport = collectInfo.isHasSupport();
          collectInfo.setHasSupport(!isOriginSupport);
          collectInfo.setSupportCount(
            isOriginSupport ? collectInfo.getSupportCount() - 1
              : collectInfo.getSupportCount() + 1
          );
          updateLikeView(collectInfo, likeIcon, likeCountView);
          playLikeAnimation(isOriginSupport);
        }
      }
    });
  }

  private void playLikeAnimation(boolean isOriginSupport) {
    // The animation plays only when the user turns a like on, not when removing one.
    if (!isOriginSupport) {
      if (supportAnimSet == null) {
        supportAnimSet = new AnimatorSet();
        // The icon scales to 1.6 over 120 ms while the layout scales to 1.2 over 150 ms after a 60
        // ms delay, so the whole set runs 210 ms.
        ObjectAnimator supportIconXAnim = ObjectAnimator.ofFloat(likeIcon, View.SCALE_X, 1.0f, 1.6f).setDuration(120);
        ObjectAnimator supportIconYAnim = ObjectAnimator.ofFloat(likeIcon, View.SCALE_Y, 1.0f, 1.6f).setDuration(120);

        ObjectAnimator layoutXAnim = ObjectAnimator.ofFloat(likeLayout, View.SCALE_X, 1.0f, 1.2f)
          .setDuration(150);
        layoutXAnim.setStartDelay(60);

        ObjectAnimator layoutYAnim = ObjectAnimator.ofFloat(likeLayout, View.SCALE_Y, 1.0f, 1.2f)
          .setDuration(150);
        layoutYAnim.setStartDelay(60);

        supportAnimSet.playTogether(supportIconXAnim, supportIconYAnim, layoutXAnim, layoutYAnim);
        supportAnimSet.addListener(new AnimatorListenerAdapter() {
          @Override
          public void onAnimationEnd(Animator animation) {
            // The scales are reset to 1 because ObjectAnimator leaves views at their end values.
            likeIcon.setScaleX(1.0f);
            likeIcon.setScaleY(1.0f);
            likeLayout.setScaleX(1.0f);
            likeLayout.setScaleY(1.0f);
            // The LikeAnimator is built once, on the first finished run, at likeAnim's position
            // relative to the fragment's root view.
            if (likeAnimHelper == null && likeAnim != null) {
              PointF location = ViewUtils.getLocationInView(likeAnim, getView());
              likeAnimHelper = new LikeAnimator();
              likeAnimHelper.createAnimatorSet(likeAnim, location.x, location.y);
            }

            if (likeAnimHelper != null) {
              likeAnimHelper.start();
            }
          }
        });
      }
      supportAnimSet.start();
    }
  }

  private void initSupportCallback(final boolean isOriginSupport) {
    // Success needs no UI work because the like state was already shown before the request. An
    // error only shows a toast.
    supportCallback = new ResultCallback() {
      @Override
      public void onSuccess(Object data) {

      }

      @Override
      public void onError(int errCode, String msg) {
        ToastUtil.showErrorToast(R.string.http_error);
      }
    };
  }

  private void requestSupport(CollectInfoModel model) {
    initSupportCallback(model.isHasSupport());
    // A supported collection gets an unsupport request; otherwise a support request is sent.
    if (model.isHasSupport()) {
      cancelSupportRequest = new UnSupportCollectRequest(model.getId() + "");
      cancelSupportRequest.send(supportCallback);
    } else {
      supportRequest = new SupportCollectRequest(model.getId() + "");
      supportRequest.send(supportCallback);
    }
  }

  private void updateLikeView(CollectInfoModel model, ImageView likeIcon, TextView likeCountView) {
    likeCountView.setText((model.getSupportCount() + ""));
    // The selected state on both views reflects whether the collection is supported.
    likeIcon.setSelected(model.isHasSupport());
    likeCountView.setSelected(model.isHasSupport());
  }

  private void showFollowMenu(View v) {
    final MenuPopupWindow menuPopupWindow = MenuPopupWindow.create(v.getContext());
    menuPopupWindow.addItems(v.getContext().getResources().getStringArray(R.array.change_focus));
    menuPopupWindow.showAtLocation(v);
    menuPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first menu item acts, and any choice dismisses the menu.
        if (position == 0) {
          // Taps are blocked until the unfollow completes. The EventGDanUnfollowed event carries the
          // collect id as a string.
          mGdanBtnFollow.setOnClickListener(null);
          UnfollowCollectRequest request = new UnfollowCollectRequest(collectInfo.getId(), "9");
          request.send(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
              // On success the follower count drops by one and the follow listener goes back on
              // the button.
              collectInfo.setFollow_count(collectInfo.getFollow_count() - 1);
              EventBus.getDefault().post(new EventGDanUnfollowed(collectInfo.getId() + ""));
              mGdanBtnFollow.setText(R.string.userpage_unfoucs);
              mGdanBtnFollow.setOnClickListener(followClickListener);
            }

            @Override
            public void onError(int errCode, String msg) {
              // On failure only a toast appears, and the button keeps no click listener.
              ToastUtil.showToast(R.string.http_error);
            }
          });

        }
        menuPopupWindow.dismiss();
      }
    });
  }

  public void onHeaderScrolled(int scrollY) {
    // For example, with a 400 px header and scrollY 100, ratio = 1 - 100 / 400 = 0.75 and the
    // header views take alpha 0.75. Beyond the header height they hide and the title becomes fully
    // opaque.
    if (Math.abs(scrollY) <= headerHeight) {
      float ratio = SCALE_RATIO - scrollY * 1f / headerHeight;
      mGdanName.setAlpha(ratio);
      mGdanDes.setAlpha(ratio);
      mGdanBtnFollow.setAlpha(ratio);
      mImgGdanHead.setVisibility(View.VISIBLE);
      mImgGdanHead.setAlpha(ratio);
      mGdanOwnName.setAlpha(ratio);
      titleView.setAlpha(0);
      mGdanFollowLay.setAlpha(ratio);

      // The navigation bar gets a solid background once the alpha falls to scrollRatio or below,
      // and stays transparent above it.
      if (ratio <= scrollRatio){
        navigationBar.setBgColor(getResources().getColor(R.color.g_dan_head_bg));
        navigationBar.setAlpha(1.0f);
      } else {
        navigationBar.setBgColor(Color.TRANSPARENT);
      }
    } else {
      mGdanName.setAlpha(0.0f);
      mGdanDes.setAlpha(0.0f);
      mGdanBtnFollow.setAlpha(0.0f);
      mGdanOwnName.setAlpha(0.0f);
      navigationBar.setBgColor(getResources().getColor(R.color.g_dan_head_bg));

      titleView.setAlpha(1.0f);
      mImgGdanHead.setVisibility(View.GONE);
      mGdanFollowLay.setAlpha(0.0f);
    }
  }

  public void initContentView() {
    // The stored post count drops by one but never below zero: 1 becomes 0 and 0 stays 0.
    int count = this.collectInfo.getPost_count() - 1;
    this.collectInfo.setPost_count(count < 0 ? 0 : count);
    mGdanPostNum.setText(collectInfo.getPost_count() + "");
  }

  public void setTitleMode(boolean isGridMode) {
    // Grid mode uses an opaque white bar with a dark arrow, separator line, black fixed title, no
    // right image and the blank layout. The other branch restores the transparent style but keeps
    // the current title text and right image.
    if (isGridMode) {
      navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
      navigationBarContainer.setBackgroundResource(R.color.white);
      navigationBar.setSepLineVisible(true);
      navigationBar.setLeftButtonClick(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          getActivity().finish();
        }
      });
      titleView.setTextColor(Color.BLACK);
      titleView.setText(R.string.gdan_detail);
      navigationBar.setRightImageDrawable(null);
      blankLayout.setVisibility(View.VISIBLE);
    } else {
      titleView.setTextColor(Color.WHITE);
      navigationBar.setSepLineVisible(false);
      navigationBarContainer.setBackgroundResource(R.color.transparent);
      navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
      blankLayout.setVisibility(View.GONE);
    }
    navigationBar.setTitleView(titleView);
  }

  public int getPostCount() {
    // This needs collectInfo, so it must not be called before showCollect.
    return collectInfo.getPost_count();
  }

  public int getLastVisiblePosition() {
    return lastVisiblePosition;
  }

  public int getFirstVisiblePosition() {
    return firstVisiblePosition;
  }

  public int getScrollOffset() {
    return scrollOffset;
  }

  public void onEvent(EventUpdateCollect event) {
    // The id is compared as a string against the presenter's id. Type 1 finishes the activity; any
    // other type copies the new name and description into the views and the model.
    if (event.getCollectId().equals(presenter.getGdanId() + "")) {
      if (event.getType() == 1) {
        getActivity().finish();
      } else {
        //update gdan
        TextStyleUtil.setStyledText(mGdanName, event.getCollectName());
        TextStyleUtil.setStyledText(mGdanDes, event.getCollectDesc());

        collectInfo.setCollect_name(event.getCollectName());
        collectInfo.setCollect_desc(event.getCollectDesc());
      }
    }
  }

  public void resetHeader() {
    // The header returns to its unscrolled state: no translation, full alpha, avatar visible,
    // title hidden and a transparent bar.
    scrollOffset = 0;
    ViewHelper.setTranslationY(mRlHead, scrollOffset);
    mGdanName.setAlpha(1.0f);
    mGdanDes.setAlpha(1.0f);
    mGdanBtnFollow.setAlpha(1.0f);
    mImgGdanHead.setAlpha(1.0f);
    mImgGdanHead.setVisibility(View.VISIBLE);
    mGdanOwnName.setAlpha(1.0f);
    titleView.setAlpha(0);
    mGdanFollowLay.setAlpha(1.0f);
    navigationBar.setBgColor(Color.TRANSPARENT);
  }

  public void showNotExist() {
    // This uses the same opaque bar style as grid title mode and also shows the not-exist layout.
    navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
    navigationBarContainer.setBackgroundResource(R.color.white);
    navigationBar.setSepLineVisible(true);
    titleView.setTextColor(Color.BLACK);
    titleView.setText(R.string.gdan_detail);
    navigationBar.setRightImageDrawable(null);
    notExistLayout.setVisibility(View.VISIBLE);
    navigationBar.setTitleView(titleView);
  }

  public void showNetError(boolean show) {
    if (show) {
      showNetError();
    } else {
      hideNetError();
    }
  }

  public void showContent() {
    // This reveals the header and the like area.
    mRlHead.setVisibility(View.VISIBLE);
    likeLayout.setVisibility(View.VISIBLE);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Unbinding clears the bound fields; onCreateView binds them again when it reuses the cached
    // view.
    ButterKnife.unbind(this);
  }

  public void updateLayoutManager() {
    // Casting null is allowed, so the first call gets null here and takes the creation branch.
    StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
    if (recyclerView.getLayoutManager() == null) {
      // The vertical layout gives 1 span and the grid 2. Gap handling is changed only on a
      // reused manager.
      layoutManager = new MyStaggeredGridLayoutManager(this.vertical ? 1 : 2, StaggeredGridLayoutManager.VERTICAL);
      recyclerView.setLayoutManager(layoutManager);
    } else {
      layoutManager.setSpanCount(!vertical ? 2 : 1);
      layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
    }
  }

  public boolean isVertical() {
    return vertical;
  }

  public void onEventMainThread(EventUpdateCollect event) {
    // Both this handler and onEvent receive each EventUpdateCollect. The share click here reads
    // collectInfo when tapped, rather than a captured model.
    collectInfo.setIsPrivate(event.isPrivate());
    navigationBar.setRightImageResource(event.isPrivate() ? R.drawable.icon_gbill_detail_private : R.drawable.icon_gdan_detail_share);
    if (event.isPrivate()) {
      navigationBar.setRightButtonClick(null);
    } else {
      navigationBar.setRightButtonClick(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          TrackUtil.trackEventByIds(R.string.track_eventId_gdan_share_click, R.string.track_category_gdan, R.string.track_blank);
          FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
          ShareDialogFragment dialog = ShareDialogFragment.newInstanceForCollect(collectInfo);
          dialog.show(transaction, "shareDialog");
        }
      });
    }
  }

  public int getHeaderHeight() {
    // This is the measured height, which is 0 before layout.
    return mRlHead.getHeight();
  }

  public void onEventMainThread(JsEvent event) {
    // Index 3 follows the collection whose id is parsed from the event name, with the same success
    // and error handling as the follow button. Index 1 toggles the like as the like button does.
    // Any other index is ignored.
    if (event.getIndex() == 3) {
      // Long.valueOf throws NumberFormatException when the name is not a number.
      FollowCollectRequest request = new FollowCollectRequest(Long.valueOf(event.getName()), "9");
      request.send(new ResultCallback() {
        @Override
        public void onSuccess(Object data) {
          TrackUtil.trackEventByIds(R.string.track_eventId_gdan_focus, R.string.track_category_gdan, R.string.track_blank);
          mGdanBtnFollow.setText(R.string.userpage_foucsed);
          collectInfo.setFollow_count(collectInfo.getFollow_count() + 1);
          mGdanBtnFollow.setOnClickListener(changeFollowClickListener);
        }

        @Override
        public void onError(int errCode, String msg) {
          if (errCode == 413) {
            ToastUtil.showErrorToast(R.string.max_g_bill_tips);
          } else if (errCode == 400){
            ToastUtil.showErrorToast(msg);
          } else {
            ToastUtil.showToast(R.string.http_error);
          }
        }
      });
    } else if (event.getIndex() == 1) {
      requestSupport(collectInfo);
      boolean isOriginSupport = collectInfo.isHasSupport();
      collectInfo.setHasSupport(!isOriginSupport);
      collectInfo.setSupportCount(
        isOriginSupport ? collectInfo.getSupportCount() - 1
          : collectInfo.getSupportCount() + 1
      );
      updateLikeView(collectInfo, likeIcon, likeCountView);
      playLikeAnimation(isOriginSupport);
    }
  }
}
