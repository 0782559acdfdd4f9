/*
 * Shows a post's full detail page and adds extras for serial posts (post type 4): a
 * chapter-contents popup, a subscribe button, and a delayed reminder to subscribe. onCreate builds
 * the views and asks the presenter to load data. The base class then calls refreshContent, which
 * sets up the navigation bar's right-hand menu. For serial posts, refreshContent also builds the
 * popup and requests the series contents. The presenter reports back through bindSeriesContent,
 * setChapterAdapter and setSubscribedState. The static start methods only open the page when the
 * id is non-empty, and they differ in the intent extras they set.
 */
package com.netease.gacha.module.postdetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.callback.ImageHelper;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.callback.SpreadIdHandler;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.tagseditor.EventBusUnregisterHelper;
import com.netease.gacha.common.widget.PopupWindowHelper;
import com.netease.gacha.module.global.dialog.moredialog.ShareCallback;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.model.EventSubscribe;
import com.netease.gacha.module.postdetail.model.SeriesContentModel;
import com.netease.gacha.module.postdetail.presenter.PostDetailAllPresenter;
import com.netease.gacha.module.postdetail.presenter.PostDetailView;

public class PostDetailAllActivity extends PostDetailBaseActivity<PostDetailView> {

    /**
     * Reminder bar asking the reader to subscribe. The subscribe timer shows it, and a tap or
     * hideTipTask hides it again.
     */
    private LinearLayout subscribeTipLayout;
    /**
     * Created only for serial posts by other authors. It is kept so onDestroy can cancel it.
     */
    private CountDownTimer subscribeTimer;

    /**
     * The popup and the views below are only built when the post type is 4. Before that they are
     * null, so bindSeriesContent and setChapterAdapter rely on refreshContent having run first.
     */
    private PopupWindowHelper contentPopup;
    private RelativeLayout contentLayout;
    private SimpleDraweeView coverView;
    private ImageView serialTagView;
    private TextView titleView;
    private TextView chapterCountView;
    private TextView subscribeView;
    private RecyclerView chapterList;

    private ImageView moreView;
    private ImageView contentsButton;
    private ImageView shareView;

    /**
     * Posted with a 5 s delay once the reminder appears. onDestroy removes it from the handler.
     */
    Runnable hideTipTask = new Runnable() {
        @Override
        public void run() {
            subscribeTipLayout.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpreadIdHandler.trackSpread(getIntent());
        initNavigationBar();
        initViews();
        // Runs after initViews so the reminder bar exists before any loaded data can touch it.
        presenter.loadData();
    }

    @Override
    protected void initNavigationBar() {
        super.initNavigationBar();
    }

    @Override
    protected void initViews() {
        super.initViews();
        subscribeTipLayout = (LinearLayout) findViewById(R.id.ll_subscrible_tip);
        subscribeTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeTipLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void refreshContent() {
        // Topic type 7 is what startSticky passes. For topics the menu is built only when
        // topicModel is loaded and its state is not 1, otherwise the bar keeps no right-hand menu.
        if (topicType == 7) {
            if (topicModel != null && topicModel.getState() != 1) {
                initRightMenu();
            }

        } else {
            initRightMenu();
        }

        // This block runs only when topicType is not 7, so the else branch above has always just
        // set shareView and contentsButton.
        if (topicType != 7) {
            shareView.setVisibility(isFavouriteDetail ? View.GONE : View.VISIBLE);
            if (presenter.getPostType() == 4) {
                contentsButton.setVisibility(View.VISIBLE);
                // The popup is rebuilt each time refreshContent runs for a serial post, replacing
                // the previous one.
                contentPopup = new PopupWindowHelper(this, 0, false);
                View contentLayer = LayoutInflater.from(this).inflate(R.layout.view_post_detail_content_layer, null);
                contentLayout = (RelativeLayout) contentLayer.findViewById(R.id.rl_content);
                coverView = (SimpleDraweeView) contentLayer.findViewById(R.id.sdv_cover);
                serialTagView = (ImageView) contentLayer.findViewById(R.id.iv_serial_tag);
                titleView = (TextView) contentLayer.findViewById(R.id.tv_title);
                chapterCountView = (TextView) contentLayer.findViewById(R.id.tv_chapter_count);
                subscribeView = (TextView) contentLayer.findViewById(R.id.tv_subscribe);
                chapterList = (RecyclerView) contentLayer.findViewById(R.id.rv_chapter);

                // Returning true consumes every touch on the layer, so taps on its empty areas go
                // no further than the layer.
                contentLayer.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });

                LinearLayoutManager manager = new LinearLayoutManager(this);
                manager.setOrientation(LinearLayoutManager.VERTICAL);
                chapterList.setLayoutManager(manager);

                android.widget.FrameLayout.LayoutParams lp = new android.widget.FrameLayout.LayoutParams(
                        android.widget.FrameLayout.LayoutParams.MATCH_PARENT,
                        android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);

                contentPopup.addContentView(contentLayer, lp);

                // The presenter answers this with bindSeriesContent, so the views looked up above
                // must already be assigned.
                presenter.loadSeriesContent(postModel.getSerialID());

                // The author of the series is never prompted to subscribe to their own work.
                if (!postModel.getAuthorID().equals(SessionCache.getAccountKey())) {
                    // The timer runs 20 s in total with a 10 s tick, but onTick does nothing, so
                    // only onFinish matters. After 20 s, if the post is still unsubscribed, the
                    // reminder appears and hides itself 5 s later.
                    subscribeTimer = new CountDownTimer(20 * 1000, 10 * 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {
                            // The subscribed flag is read when the timer fires, not when it
                            // starts, so subscribing during the 20 s (through setSubscribedState)
                            // suppresses the reminder.
                            if (!postModel.isSubscribed()) {
                                subscribeTipLayout.setVisibility(View.VISIBLE);
                                cancel();
                                subscribeTipLayout.postDelayed(hideTipTask, 5 * 1000);
                            }
                        }
                    }.start();
                }
            } else {
                contentsButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscribeTimer != null) {
            subscribeTimer.cancel();
        }
        // Drops a pending hide task so it cannot run after the activity is destroyed.
        subscribeTipLayout.getHandler().removeCallbacks(hideTipTask);
        EventBusUnregisterHelper.unregisterEventBusForViews(contentList);
    }

    /**
     * Inflates a fresh right-hand menu and installs it on the navigation bar, replacing any
     * earlier one. One listener serves all three buttons and branches on the clicked view's id.
     * Every menu callback finishes the hosting activity.
     */
    protected void initRightMenu() {
        View rightView = getLayoutInflater().inflate(R.layout.view_post_detail_series_right_menu, null);
        moreView = (ImageView) rightView.findViewById(R.id.iv_more);
        contentsButton = (ImageView) rightView.findViewById(R.id.iv_content);
        shareView = (ImageView) rightView.findViewById(R.id.iv_share);
        navigationBar.setRightView(rightView);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                int vId = v.getId();
                if (vId == R.id.iv_more) {
                    // Serial posts get their own menu. Type 0 posts first require leaving default
                    // mode, which opens the login dialog. Other types decide whether the menu
                    // offers delete.
                    if (presenter.getPostType() == 4) {
                        PostActions.showSerialPostMenu(v.getContext(), postModel, new ShareCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) v.getContext()).finish();
                            }
                        }, contentView);
                    } else if (presenter.getPostType() == 0) {
                        if (AppSettings.isDefaultMode()) {
                            LoginActivity.showDialog(v.getContext());
                        } else {
                            PostActions.showPostMenu(v.getContext(), postModel, new ShareCallback() {
                                @Override
                                public void onAction() {
                                    ((Activity) v.getContext()).finish();
                                }
                            }, contentView, false);
                        }

                    } else {
                        String[] urls = postModel.getImagesID();
                        // More than 9 image ids turns isShowSolicit off, and with it the delete
                        // option. For example, 10 images gives isShowSolicit = false, so
                        // showDelete = false. 9 images, or a null list, leave it true.
                        boolean isShowSolicit = !(urls != null && urls.length > 9);
                        // Delete is also hidden on favourite-detail pages and for post type 3.
                        boolean showDelete = !isFavouriteDetail && presenter.getPostType() != 3 && isShowSolicit;
                        PostActions.showPostMenu(v.getContext(), postModel, new ShareCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) v.getContext()).finish();
                            }
                        }, contentView, showDelete);
                    }
                } else if (vId == R.id.iv_content) {
                    showContentPopup();
                } else if (vId == R.id.iv_share) {
                    if (topicType == 7) {
                        // Topic pages pass the topic model with the constant 1 instead of the post
                        // model.
                        PostActions.showTopicMoreDialog(1, topicModel, v.getContext(), v, new ShareCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) v.getContext()).finish();
                            }
                        });
                    } else {
                        PostActions.showMoreDialog(postModel, v.getContext(), v, new ShareCallback() {
                            @Override
                            public void onAction() {
                                ((Activity) v.getContext()).finish();
                            }
                        });
                    }
                }
            }
        };

        moreView.setOnClickListener(clickListener);

        contentsButton.setOnClickListener(clickListener);

        shareView.setOnClickListener(clickListener);
    }

    /**
     * Fills the contents popup from the loaded series. position is the index of the current
     * chapter in the list, and it is used to pre-scroll the chapter list.
     */
    public void bindSeriesContent(SeriesContentModel seriesContentModel, int position) {
        ImageHelper.setCoverImage(coverView, seriesContentModel.getCoverID(), 138, 184);

        if (seriesContentModel.isEnd()) {
            serialTagView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.series_end_tag));
        } else {
            serialTagView.setImageDrawable(ResourceUtil.getDrawable(R.drawable.series_not_end_tag));
        }

        titleView.setText(seriesContentModel.getTitle());

        int size = seriesContentModel.getChapters().size();
        chapterCountView.setText(StringUtil.getFormattedString(R.string.post_detail_content_chapter_count, seriesContentModel.getChapters().size()));

        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.openSeriesContent();
            }
        });

        // The list is sized for at most 5 rows: 25 dp plus 41 dp per row. 3 chapters give 25 +
        // 3×41 = 148 dp. 8 chapters are capped at 5, giving 25 + 205 = 230 dp, and the rest
        // scroll.
        int initCount = size <= 5 ? size : 5;
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dpToPx(25) + initCount * ScreenUtil.dpToPx(41));
        chapterList.setLayoutParams(lp);
        // Scrolls so up to two earlier chapters show above the current one. Position 6 scrolls to
        // 4, and positions 0 and 1 both scroll to 0.
        chapterList.getLayoutManager().scrollToPosition(position >= 2 ? position - 2 : 0);

        if (!postModel.getAuthorID().equals(SessionCache.getAccountKey())) {
            subscribeView.setVisibility(View.VISIBLE);
            setSubscribedState(seriesContentModel.isSubscribed());
        } else {
            subscribeView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores the state on postModel as well, so the reminder timer and the click handler read the
     * same value. A subscribed state disables the button. An unsubscribed state enables it and
     * attaches the subscribe action.
     */
    public void setSubscribedState(boolean isSubscribed) {
        postModel.setSubscribed(isSubscribed);
        if (isSubscribed) {
            subscribeView.setText(R.string.subscribed);
            subscribeView.setEnabled(false);
        } else {
            subscribeView.setText(R.string.subscribe);
            subscribeView.setEnabled(true);
            subscribeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppSettings.isDefaultMode()) {
                        LoginActivity.showDialog(PostDetailAllActivity.this);
                        TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_subscribe);
                    } else {
                        //追更按钮点击
                        TrackUtil.trackEventByIds(R.string.track_eventId_subscribe_series, R.string.track_category_postdetail, R.string.track_eventId_subscribe_to_series);
                        // The handler is only attached while unsubscribed, so this requests a
                        // subscription. The new state comes back through onEventMainThread.
                        PostActions.subscribeSerial(postModel, !postModel.isSubscribed(), null);
                    }
                }
            });
        }
    }

    private void showContentPopup() {
        contentPopup.showAsDropDown(navigationBar, 0, 0);
    }

    public void setChapterAdapter(RecyclerView.Adapter adapter) {
        chapterList.setAdapter(adapter);
    }

    /**
     * Receives subscription changes as EventSubscribe events and re-renders the button and
     * postModel's flag.
     */
    public void onEventMainThread(EventSubscribe subscribe) {
        setSubscribedState(subscribe.isSubscribed());
    }

    /**
     * Does not set the favourite-detail extra, unlike start.
     */
    public static void startWithScroll(Context context, String id, boolean isScrollToComment) {
        if (!TextUtils.isEmpty(id)) {
            CirclePostModel pm = new CirclePostModel();
            pm.setId(id);
            Intent intent = new Intent(context, PostDetailAllActivity.class);
            intent.putExtra("post", pm);
            intent.putExtra("isScrollToComment", isScrollToComment);
            context.startActivity(intent);
        }
    }

    public static void start(Context mContext, String mId) {
        if (!TextUtils.isEmpty(mId)) {
            CirclePostModel pm = new CirclePostModel();
            pm.setId(mId);
            Intent intent = new Intent(mContext, PostDetailAllActivity.class);
            intent.putExtra("post", pm);
            intent.putExtra("com.netease.gacha.EXTRA_isFavouriteDetail", false);
            mContext.startActivity(intent);
        }
    }

    /***
     * 话题入口
     * @param mContext
     * @param id       作品id
     * @param isSticky 是否置顶
     */
    public static void startSticky(Context mContext, String id, boolean isSticky) {
        if (!TextUtils.isEmpty(id)) {
            CirclePostModel pm = new CirclePostModel();
            pm.setId(id);
            Intent intent = new Intent(mContext, PostDetailAllActivity.class);
            intent.putExtra("post", pm);
            intent.putExtra("mTopicType", 7);
            intent.putExtra("isSticky", isSticky);
            intent.putExtra("com.netease.gacha.EXTRA_isFavouriteDetail", false);
            mContext.startActivity(intent);
        }
    }

    /**
     * Passes the post under the dynamic extra key instead of "post", and marks the page as
     * favourite detail. That hides the share button and the delete option.
     */
    public static void startDynamic(Context context, String id, boolean isScrollToComment) {
        if (!TextUtils.isEmpty(id)) {
            CirclePostModel pm = new CirclePostModel();
            pm.setId(id);
            Intent intent = new Intent(context, PostDetailAllActivity.class);
            intent.putExtra("com.netease.gacha.EXTRA_dynamic", pm);
            intent.putExtra("com.netease.gacha.EXTRA_isFavouriteDetail", true);
            intent.putExtra("isScrollToComment", isScrollToComment);
            context.startActivity(intent);
        }
    }

    public static void launch(Context context, String id, boolean isScrollToComment) {
        startWithScroll(context, id, isScrollToComment);
    }

    @Override
    protected void initPresenter() {
        presenter = new PostDetailAllPresenter(this);
    }
}
