/*
 * Base screen for a post detail view that subclasses extend, with refreshContent left for them to
 * implement. It reads the post and display flags from the launching intent, builds a bottom bar
 * with comment, like and favourite buttons, and adds an emoticon comment editor. When topicType is
 * 7 it instead shows a sticky header with time and hot tabs over a pager of follow posts. The
 * methods need a set order: initNavigationBar creates the close handler that initViews later
 * attaches, initViews must run before onResume and bindPost because both use its views, and
 * bindPost needs a presenter. User actions go out to the presenter (submitComment, deleteComment,
 * updateSupport), and results come back through resetCommentInput, updatePostCounts and
 * updateLikeState, while the onEventMainThread handlers react to EventBus events.
 */
package com.netease.gacha.module.postdetail.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.LayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.view.ForbideSlideViewPager;
import com.netease.gacha.common.view.emoji.gachacomment.EcyCommentTopKeyBoardBar;
import com.netease.gacha.common.view.likeanimation.LikeAnimator;
import com.netease.gacha.common.view.recycleview.layoutmanager.FullyLinearLayoutManager;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.common.widget.StickyNavLayout;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.collect.activity.CollectToGBillActivity;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.global.dialog.moredialog.ShareCallback;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.event.FlagEvent;
import com.netease.gacha.module.postdetail.event.PositionStateEvent;
import com.netease.gacha.module.postdetail.event.PostOrderRequestEvent;
import com.netease.gacha.module.postdetail.event.StateEvent;
import com.netease.gacha.module.postdetail.presenter.CommentListView;
import com.netease.gacha.module.postdetail.fragment.FollowPostPagerAdapter;
import com.netease.gacha.module.postdetail.model.Comment;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.publish.activity.FollowCommentPublishActivity;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

public abstract class PostDetailBaseActivity<T extends CommentListView> extends BaseActionBarActivity<T> implements OnClickListener {

    private ImageView cancelIcon;
    private TextView publishCommentText;
    private RelativeLayout commentLayout;
    private RelativeLayout publishFollowLayout;
    private ImageView favouriteIcon;
    private LinearLayout commentBar;
    private TextView commentCountView;
    private LinearLayout commentTopBar;
    private LinearLayout commentContentLayout;

    /**
     * Words left under the 233-word limit, recomputed on every text change; a negative value
     * blocks sending in onContentSubmit.
     */
    private int remainingWords;

    private ImageView likeIcon;
    private ImageView likeAnimView;
    private ImageView likeTempIcon;
    private TextView likeCountView;
    private LikeAnimator likeAnimator;

    /**
     * Shared close-comment handler for the navigation mask, the content mask and the cancel icon;
     * it stays null until initNavigationBar runs, so views wired before that get no handler.
     */
    private View.OnClickListener navClickListener;
    /**
     * Set when a comment is handed to the presenter and cleared only in resetCommentInput, so
     * further submits are ignored until that callback arrives.
     */
    private boolean commentSending = false;
    /**
     * Read from the intent; while true, onScrolled does not move the bottom bar, and the first
     * idle scroll state clears it.
     */
    private boolean scrollToComment = false;

    protected XhsEmoticonsKeyBoardBar keyBoardBar;
    protected EcyCommentTopKeyBoardBar topKeyBoardBar;
    protected EmoticonsEditText commentEditText;
    protected LinearLayout keyboardBarContainer;

    protected View navigationMask;
    protected View maskView;
    protected RecyclerView contentList;
    /**
     * Last visible adapter position, refreshed in onScrolled and read in onScrollStateChanged to
     * detect the end of the list.
     */
    protected int lastVisibleItem;
    /**
     * Previous scroll state, kept so that only the change into SETTLING resets the comment input.
     */
    protected int scrollState = 0;

    protected CirclePostModel postModel;
    /**
     * Chooses which intent extra key holds the post in onCreate.
     */
    protected boolean isFavouriteDetail;
    /**
     * Set by hideLoading and never cleared; restoreStickyNav requires it.
     */
    private boolean dialogDismissed;

    private FrameLayout contentRoot;

    /** 滚动底部的序号 */
    private int scrollBaseIndex = 0;
    /**
     * Whether the bottom bar is taken to be shown; starts true and changes only when an animation
     * ends or is cancelled.
     */
    private boolean navVisible = true;
    /**
     * True from animation start until end or cancel; while set, animateBottomBar drops new
     * requests instead of queuing them.
     */
    private boolean animating = false;
    protected MenuPopupWindow deleteMenu;
    private View dialogBg;

    private StickyNavLayout stickyNavLayout;
    private FollowPostPagerAdapter pagerAdapter;
    private TextView followNumView;
    private RelativeLayout hotLayout;
    private RelativeLayout timeLayout;
    private ImageView timeOrderIcon;
    private TextView timeTextView;
    private TextView hotTextView;
    private View timeIndicator;
    private View hotIndicator;
    private MenuPopupWindow orderMenu;
    /**
     * Tab ids for selectOrderTab and order codes for changeOrder: time tab 1 maps to pager page 0
     * and hot tab 2 to page 1; ascending is 1 and descending is -1.
     */
    private final int sortByTime = 1;
    private final int sortByHot = 2;
    private final int sortAscending = 1;
    private final int sortDescending = -1;
    private ImageView ownerButton;
    private LinearLayout publishFollowBar;
    private TextView publishFollowText;
    private ForbideSlideViewPager contentPager;

    protected NewTopicModel topicModel;

    /**
     * Read from the mTopicType extra; the value 7 selects the sticky-nav follow-post layout in
     * initViews, closeCommentInput and animateBottomBar.
     */
    public int topicType = 0;
    /**
     * Read from the intent; restoreStickyNav only sticks the nav when this is true.
     */
    public boolean isSticky = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only intent extras are read here; no views exist yet, so initViews and bindPost run
        // later.
        Intent intent = getIntent();
        isFavouriteDetail = intent.getBooleanExtra("com.netease.gacha.EXTRA_isFavouriteDetail", false);
        scrollToComment = intent.getBooleanExtra("isScrollToComment", false);
        // Favourite-detail launches carry the post under a different extra key than ordinary
        // launches.
        if (isFavouriteDetail) {
            postModel = (CirclePostModel) intent.getSerializableExtra("com.netease.gacha.EXTRA_dynamic");
        } else {
            postModel = (CirclePostModel) intent.getSerializableExtra("post");
        }
        topicType = intent.getIntExtra("mTopicType", 0);
        isSticky = intent.getBooleanExtra("isSticky", false);
    }

    public void hideCommentLayout() {
        commentLayout.setVisibility(View.GONE);
    }

    public void hideStickyNav() {
        stickyNavLayout.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (AppSettings.isCollectFromPostdetail()) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // keyBoardBar is created in initCommentKeyboard, so initViews must have run before the
        // first resume; any panel still showing when the screen returns is closed.
        if (keyBoardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
            // 隐藏其他Panel
            keyBoardBar.hideAutoView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The collect-from-post-detail flag in AppSettings is cleared when this screen is
        // destroyed.
        AppSettings.clearCollectFromPostdetail();
    }

    /**
     * Styles the inherited navigation bar: a tap on the bar scrolls contentList to the top, and
     * the left button finishes the screen.
     */
    protected void initNavigationBar() {
        navigationBarContainer.setBackgroundResource(R.color.green_light_actionbar);
        navigationBar.setSepLineVisible(true);

        navigationBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 滚动到顶部
                contentList.scrollToPosition(0);
            }
        });
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The mask is inflated with no parent and added on top of the bar; openCommentInput shows
        // it and closeCommentInput hides it, so while a comment is being typed, taps on the bar
        // area go to requestCloseComment.
        navigationMask = LayoutInflater.from(this).inflate(R.layout.view_navigationbar_mask, null);
        navigationBarContainer.addView(navigationMask);
        // The same listener instance is later attached to maskView in initViews and to cancelIcon
        // in initCommentKeyboard, so this method has to run before initViews for those views to
        // respond.
        navClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCloseComment();
            }
        };
        navigationMask.setOnClickListener(navClickListener);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * initCommentKeyboard runs first because the scroll listener below and most later methods use
     * commentEditText and keyBoardBar. With topic type 7, contentList stays the rv_topic_top list
     * inside the sticky layout; with any other type it is switched to rv_content.
     */
    protected void initViews() {
        initCommentKeyboard();
        maskView = findViewById(R.id.v_mask);
        contentList = (RecyclerView) findViewById(R.id.rv_topic_top);
        contentRoot = (FrameLayout) findViewById(R.id.content_root);
        stickyNavLayout = (StickyNavLayout) findViewById(R.id.id_stick);
        dialogBg = findViewById(R.id.view_dialog_bg);
        if (topicType == 7) {
            followNumView = (TextView) findViewById(R.id.tv_follow_num);
            hotLayout = (RelativeLayout) findViewById(R.id.rl_hot);
            timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
            timeOrderIcon = (ImageView) findViewById(R.id.iv_time_order);
            timeTextView = (TextView) findViewById(R.id.tv_time);
            hotTextView = (TextView) findViewById(R.id.tv_hot);
            hotIndicator = findViewById(R.id.view_hot);
            timeIndicator = findViewById(R.id.view_time);
            publishFollowText = (TextView) findViewById(R.id.tv_publishfollow);
            contentPager = (ForbideSlideViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
            findViewById(R.id.rv_content).setVisibility(View.GONE);
            stickyNavLayout.setVisibility(View.VISIBLE);

            stickyNavLayout.setOnStickStateChangeListener(new StickyNavLayout.OnStickStateChangeListener() {
                @Override
                public void onStickStateChanged(boolean isSticky) {

                }

                @Override
                public void onScrollChanged(float scrollY) {
                    // The sticky layout's scroll offset is compared with the previous one. If the
                    // offset shrinks by more than 10 px, the publish-follow bar is shown; if it
                    // grows by more than 10 px, the bar is hidden. For example, a change from 300
                    // to 280 gives a delta of 20 and shows the bar, while smaller steps leave it
                    // unchanged.
                    int delta = lastStickyScrollY - stickyNavLayout.getScrollY();
                    if (delta > 10) {
                        animateBottomBar(true);
                    } else if (delta < -10) {
                        animateBottomBar(false);
                    }
                    lastStickyScrollY = stickyNavLayout.getScrollY();
                }
            });

            hotLayout.setOnClickListener(this);
            timeLayout.setOnClickListener(this);
            // The screen starts on the time tab, which also selects pager page 0.
            selectOrderTab(sortByTime);
            orderMenu = MenuPopupWindow.create(this);
            orderMenu.clearItems();
            orderMenu.addItems(ResourceUtil.getStringArray(R.array.follow_timeorder));
            orderMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            // Item 0 asks for descending order and item 1 for ascending; either choice also
            // reselects the time tab and closes the menu.
            orderMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    switch (position) {
                        case 0:
                            TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail, R.string.track_postdetail_pos);
                            changeOrder(sortDescending);
                            break;
                        case 1:
                            TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail, R.string.track_postdetail_neg);
                            changeOrder(sortAscending);
                            break;
                        default:
                            break;
                    }
                    selectOrderTab(sortByTime);
                    orderMenu.dismiss();
                }
            });

            // This replaces the listener this activity set on timeLayout just above, so a tap on
            // the time tab opens the order menu and never reaches the rl_time case in onClick.
            timeLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderMenu.showAtLocation(contentRoot);
                }
            });

        } else {
            stickyNavLayout.setVisibility(View.GONE);
            contentList = (RecyclerView) findViewById(R.id.rv_content);
            contentList.setVisibility(View.VISIBLE);
        }

        contentList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 惯性滚动开始时，清除输入框的回复状态
                if (RecyclerView.SCROLL_STATE_SETTLING == newState && newState != scrollState) {
                    commentEditText.setTag(null);
                    commentEditText.getText().clear();
                    if (postModel.isShield()) {
                        commentEditText.setHint(R.string.post_detail_shield);
                    } else {
                        commentEditText.setHint(R.string.post_detail_comment_hint);
                    }
                }
                scrollState = newState;

                LayoutManager layoutManager = recyclerView.getLayoutManager();
                int visibleItemCount = layoutManager.getChildCount();
                int totalItemCount = layoutManager.getItemCount();

                // When the list is idle and the last visible item is at or past the final adapter
                // position, the presenter hides its loading indicator; for example, with 20 items
                // a lastVisibleItem of 19 qualifies.
                if (visibleItemCount > 0 && newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem >= totalItemCount - 1) {
                    presenter.hideLoading();
                }

                // Suppression of bar animation for an initial scroll-to-comment ends at the first
                // idle state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrollToComment) {
                    scrollToComment = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                LayoutManager layoutManager = recyclerView.getLayoutManager();

                // The cast requires the list's layout manager to be a LinearLayoutManager.
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();

                if (!scrollToComment) {
                    // A scroll down by more than 10 px hides the bar and a scroll up by more than
                    // 10 px shows it; smaller steps leave it as it is.
                    if (dy > 10) {
                        animateBottomBar(false);
                    } else if (dy < -10) {
                        animateBottomBar(true);
                    }
                }
            }
        });
        FullyLinearLayoutManager manager = new FullyLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        contentList.setLayoutManager(manager);
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        publishFollowLayout = (RelativeLayout) findViewById(R.id.rl_publishfollow);
        favouriteIcon = (ImageView) findViewById(R.id.iv_favourite);
        commentBar = (LinearLayout) findViewById(R.id.ll_comment);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        likeAnimView = (ImageView) findViewById(R.id.iv_like_anim);
        likeTempIcon = (ImageView) findViewById(R.id.iv_like_temp);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        // Returning true consumes every touch on the bottom bar area, so touches do not pass
        // through to the list behind it.
        commentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The content mask closes the comment input through the same handler as the navigation
        // mask.
        maskView.setOnClickListener(navClickListener);
        // The owner-only filter starts off; onClick toggles it and broadcasts the change.
        ownerButton = (ImageView) findViewById(R.id.iv_owner);
        ownerButton.setSelected(false);
        ownerButton.setOnClickListener(this);
        publishFollowBar = (LinearLayout) findViewById(R.id.ll_publishfollow);
        publishFollowBar.setOnClickListener(this);
    }

    /**
     * Inflates the keyboard bar into contentView and then looks up the editor views inside it. The
     * edit text comes from EcyCommentTopKeyBoardBar, which is bound to the keyboard bar with
     * bindTopKeyboardBar.
     */
    private void initCommentKeyboard() {
        keyBoardBar = (XhsEmoticonsKeyBoardBar) getLayoutInflater().inflate(R.layout.activity_post_detail_base, null);
        contentView.addView(keyBoardBar);
        commentKeyboardView = findViewById(R.id.v_comment_keyboard);
        commentTopBar = (LinearLayout) findViewById(R.id.ll_comment_top);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        publishCommentText = (TextView) findViewById(R.id.tv_publish_comment);
        commentContentLayout = (LinearLayout) findViewById(R.id.rl_comment_content);
        faceButton = (ImageView) findViewById(R.id.iv_face);
        wordCountView = (TextView) findViewById(R.id.tv_word_count);
        // The editor panel starts hidden and consumes every touch, so taps on it never reach the
        // list behind.
        commentKeyboardView.setVisibility(View.GONE);
        commentKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        topKeyBoardBar = new EcyCommentTopKeyBoardBar(this, commentKeyboardView);
        commentEditText = topKeyBoardBar.getEt_comment();
        keyBoardBar.bindTopKeyboardBar(topKeyBoardBar);

        commentEditText.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence charSequence) {
                String content = charSequence.toString();
                // Remaining words are 233 minus StringUtil.getWordCount, and the counter is shown
                // only at 10 or fewer. For example, 225 words leaves 8 and shows "8", while 240
                // words shows "-7", and onContentSubmit then refuses to send.
                remainingWords = 233 - StringUtil.getWordCount(content);
                wordCountView.setVisibility(remainingWords <= 10 ? View.VISIBLE : View.GONE);
                wordCountView.setText("" + remainingWords);
                // The publish button checks the raw text, so whitespace alone enables it;
                // onContentSubmit rejects that case with a toast.
                if (TextUtils.isEmpty(charSequence.toString())) {
                    publishCommentText.setEnabled(false);
                } else {
                    publishCommentText.setEnabled(true);
                }
            }
        });

        ((EmoticonKeyboardView) keyBoardBar.getKeyboardPopSubView(0)).setBuilder(EmoticonsUtils.getBuilder(this), 0.33333334F);

        keyboardBarContainer = keyBoardBar.getKeyboardBarContainer();

        topKeyBoardBar.setOnKeyBoardBarViewListener(new EcyCommentTopKeyBoardBar.KeyBoardBarViewListener() {
            @Override
            public void onKeyboardStateChanged(int state, int totalHeight) {
                Logger.logVerbose(state + "!!!");
            }

            @Override
            public void onContentSubmit(String content) {
                // Submits are ignored while a previous comment is still in flight or when the
                // content is empty. The edit text's tag carries any reply target set by
                // setReplyTarget.
                if (!commentSending && !TextUtils.isEmpty(content)) {
                    Comment tag = (Comment) commentEditText.getTag();
                    String editText = commentEditText.getText().toString().trim();

                    // Text over the limit and whitespace-only text each show a toast and leave the
                    // input open.
                    if (remainingWords < 0) {
                        ToastUtil.showErrorToast(R.string.post_detail_comment_word_count_tip);
                    } else if (!StringUtil.isBlank(editText)) {
                        // A valid comment locks further submits, and a new empty Comment stands in
                        // when there is no reply target. The trimmed text goes to the presenter,
                        // and the input closes without waiting for the result.
                        commentSending = true;
                        if (tag == null) {
                            tag = new Comment();
                        }
                        presenter.submitComment(postModel.getId(), editText, tag);
                        closeCommentInput();
                    } else {
                        ToastUtil.showErrorToast(R.string.post_detail_comment_empty_hint);
                    }
                }
            }
        });
        // The cancel icon uses the shared close handler, so non-empty text asks for confirmation
        // before closing.
        cancelIcon.setOnClickListener(navClickListener);
    }

    /**
     * The menu is rebuilt on every call. Item 0 hands the comment to presenter.deleteComment. Any
     * other item only closes the menu.
     */
    public void showDeleteMenu(final Comment comment) {
        // A new popup is created on each call and stored in deleteMenu, which replaces the
        // reference to any earlier menu.
        deleteMenu = MenuPopupWindow.create(this);
        deleteMenu.addItems(ResourceUtil.getStringArray(R.array.menu_delete_post));
        deleteMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
        deleteMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deleteMenu.dismiss();
                switch (position) {
                    case 0:
                        presenter.deleteComment(comment);
                        break;
                    default:
                        break;
                }
            }
        });
        deleteMenu.showAtLocation(contentView);
    }

    public void updateLikeState(boolean isLiked, int likeCount, boolean animate) {
        // The icon and count selection follow isLiked, and the count is hidden at zero.
        likeIcon.setSelected(isLiked);
        likeCountView.setSelected(isLiked);
        likeCountView.setVisibility(likeCount > 0 ? View.VISIBLE : View.GONE);
        PostActions.setViewCount(likeCountView, likeCount);
        // The LikeAnimator is built once, on the first animated like, at likeTempIcon's position
        // relative to contentRoot, and is reused afterwards. Unliking or passing animate=false
        // never plays it.
        if (isLiked && animate) {
            if (likeAnimator == null) {
                PointF point = ViewUtils.calculateRelativePoint(likeTempIcon, contentRoot);
                likeAnimator = new LikeAnimator();
                likeAnimator.createAnimatorSet(likeAnimView, point.x, point.y);
            }
            likeAnimator.start();
        }
    }

    public void setFavouriteSelected(boolean selected) {
        favouriteIcon.setSelected(selected);
    }

    public void setAdapter(Adapter adapter) {
        contentList.setAdapter(adapter);
    }

    /**
     * 设置需要回复的评论项
     *
     * @param comment 回复评论对象
     */
    public void setReplyTarget(Comment comment) {
        // openCommentInput resets the tag and hint, so the reply hint and tag are set after it.
        // Input is reopened when the target changes or the keyboard bar shows no panel.
        commentEditText.requestFocus();
        if (comment != null) {
            // The reply hint is the format string filled with the comment's nickname; it is set
            // only after openCommentInput has reset the hint.
            String replayHint = String.format(ResourceUtil.getString(R.string.post_detail_comment_edt_replay_hint), comment.getNickname());
            if (!commentEditText.getHint().equals(replayHint)) {
                openCommentInput();
            } else {
                if (keyBoardBar.getKeyboardState() == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                    openCommentInput();
                }
            }
            commentEditText.setHint(replayHint);
            commentEditText.setTag(comment);
        } else {
            // A null comment clears the reply target and hint without opening or closing the
            // input.
            commentEditText.setTag(null);
            commentEditText.setHint(R.string.post_detail_comment_hint);
        }
    }

    /**
     * 评论发送重置
     */
    public void resetCommentInput(boolean isSuccess) {
        // On success the text, reply target and hint are cleared; on failure the text and target
        // are kept for another try. In both cases the send lock is released and the publish button
        // is re-enabled, so the presenter has to call this after every submitComment or later
        // submits stay blocked.
        if (isSuccess) {
            commentEditText.getText().clear();
            commentEditText.setTag(null);
            commentEditText.setHint(R.string.post_detail_comment_hint);
            commentSending = false;
        } else {
            commentSending = false;
        }
        publishCommentText.setEnabled(true);

    }

    /**
     * 设置滚动底部的序号
     *
     * @param baseIndex 序号值
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void setScrollBaseIndex(int baseIndex) {
        this.scrollBaseIndex = baseIndex;
    }

    /**
     * 更新帖子计数
     */
    public void updatePostCounts(CirclePostModel newModel) {
        // A null model is ignored. Only the support and comment counts are copied into the current
        // postModel. The favourite state comes from presenter.isCollected().
        if (newModel != null) {
            postModel.setSupportCount(newModel.getSupportCount());
            postModel.setIsSupport(newModel.isSupport());
            postModel.setCommentCount(newModel.getCommentCount());
            PostActions.setCommentCountText(commentCountView, postModel.getCommentCount());
            setFavouriteSelected(presenter.isCollected());
            updateLikeState(postModel.isSupport(), postModel.getSupportCount(), false);
        }
    }

    public void bindPost(CirclePostModel postModel) {
        // When the post is shielded, the input is disabled, and taps on the bar container and the
        // face button only show the shield toast.
        this.postModel = postModel;

        // 如果帖子被屏蔽则输入框禁用
        commentEditText.setEnabled(!postModel.isShield());
        if (postModel.isShield()) {
            commentEditText.setHint(R.string.post_detail_shield);
            keyboardBarContainer.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showErrorToast(R.string.post_detail_shield);
                }
            });
            faceButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastUtil.showErrorToast(R.string.post_detail_shield);
                }
            });
        }

        // 设置帖子收藏
        favouriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(PostDetailBaseActivity.this);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_collect);
                } else if (PostDetailBaseActivity.this.postModel != null) {
                    if (PostDetailBaseActivity.this.postModel.isShield()) {
                        ToastUtil.showErrorToast(R.string.post_detail_shield);
                    } else {
                        CollectToGBillActivity.start(v.getContext(), presenter.getPostId());
                    }
                }
            }
        });

        // 设置评论框
        commentBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_comment);
                } else {
                    openCommentInput();
                }
            }
        });

        likeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialogWithMessage(PostDetailBaseActivity.this, PostDetailBaseActivity.this.postModel.getId(), 1);
                    TrackUtil.trackEventByIds(R.string.track_login_trigger, R.string.track_login_category, R.string.track_login_like);
                } else {
                    CirclePostModel currentPost = PostDetailBaseActivity.this.postModel;
                    if (currentPost != null) {
                        if (currentPost.isShield()) {
                            ToastUtil.showErrorToast(R.string.post_detail_shield);
                        } else {
                            // The like icon is not changed here; it updates only when
                            // updateLikeState or updatePostCounts is called with the result.
                            presenter.updateSupport(currentPost.getId(), currentPost.isSupport(), currentPost.getSupportCount());
                        }
                    }
                }
            }
        });

        // Counts, favourite state and like state are rendered from the new model without
        // animation, and refreshContent then lets the subclass redraw.
        PostActions.setCommentCountText(commentCountView, this.postModel.getCommentCount());
        setFavouriteSelected(presenter.isCollected());
        updateLikeState(this.postModel.isSupport(), this.postModel.getSupportCount(), false);
        refreshContent();
    }

    public void bindTopic(NewTopicModel topicModel) {
        this.topicModel = topicModel;
        // Topic fields are copied into the existing postModel, so a post must already be loaded;
        // an isAnonymous value of 1 means anonymous and any other value does not.
        postModel.setId(topicModel.getId());
        postModel.setAuthorID(topicModel.getAuthor().getUserid());
        postModel.setAuthorNickName(topicModel.getAuthor().getUsername());
        postModel.setImageInfos(topicModel.getImageInfos());
        postModel.setIsAnonymous(topicModel.getIsAnonymous() == 1);
        postModel.setIsOwn(topicModel.isOwn());
        refreshContent();
    }

    /**
     * 滚动到底部
     */
    public void scrollToBottom() {
        // overCount is the number of items after scrollBaseIndex. With none, nothing scrolls; with
        // 1 to 3, the list scrolls to the last item; with more, it scrolls to base + 4. For
        // example, base 5 with 8 items gives overCount 2 and scrolls to 7, and base 5 with 20
        // items gives 14 and scrolls to 9.
        int totalCount = contentList.getAdapter().getItemCount();

        // 滑动到底部
        int overCount = totalCount - scrollBaseIndex - 1;
        if (overCount <= 0) {
            return;
        }
        if (overCount <= 3) {
            // 剩余项不多时直接滑动到最后一项
            contentList.getLayoutManager().smoothScrollToPosition(contentList, null, totalCount - 1);
        } else {
            contentList.getLayoutManager().smoothScrollToPosition(contentList, null, scrollBaseIndex + 1 + 3);
        }
    }

    public void showLoading() {
        DialogUtil.showLoadingDialog(this);
        // dialogBg is shown behind the loading dialog and hidden again in hideLoading.
        dialogBg.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        DialogUtil.dismissLoadingDialog();
        dialogBg.setVisibility(View.GONE);
        // dialogDismissed is what restoreStickyNav checks before it sticks the nav; showLoading
        // never resets it.
        dialogDismissed = true;
    }

    @Override
    public void onBackPressed() {
        // While the comment editor is visible, back goes through requestCloseComment, which may
        // ask for confirmation, instead of leaving the screen.
        if (commentKeyboardView.getVisibility() == View.VISIBLE) {
            requestCloseComment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Shows the soft keyboard and the keyboard bar's panel, hides the comment bar and shows both
     * masks and the editor. It always resets the tag and hint to a plain comment, so
     * setReplyTarget sets the reply state after calling it.
     */
    protected void openCommentInput() {
        KeyboardUtils.showKeyboard(commentEditText);
        commentEditText.requestFocus();
        keyBoardBar.showAutoView();
        commentBar.setVisibility(View.GONE);
        navigationMask.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        commentKeyboardView.setVisibility(View.VISIBLE);
        commentEditText.setTag(null);
        commentEditText.setHint(R.string.post_detail_comment_hint);
    }

    /**
     * Reverses the visibility changes of openCommentInput but keeps the typed text and reply tag;
     * with topic type 7 it also collapses the sticky nav.
     */
    public void closeCommentInput() {
        keyBoardBar.hideAutoView();
        commentBar.setVisibility(View.VISIBLE);
        navigationMask.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        commentKeyboardView.setVisibility(View.GONE);
        if (topicType == 7) {
            stickyNavLayout.collapse();
        }
    }

    protected void requestCloseComment() {
        // Empty or whitespace-only text closes at once. Otherwise a confirmation dialog appears:
        // confirming closes the editor and clears the text, and no callback is passed for the
        // cancel button.
        if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
            closeCommentInput();
        } else {
            DialogUtil.showConfirmDialogById(this,
                    R.string.hint,
                    R.string.post_detail_confirm_cancel_comment_msg,
                    R.string.yes,
                    R.string.cancel, new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            closeCommentInput();
                            topKeyBoardBar.clearEditText();
                        }
                    }, null);
        }
    }

    /**
     * 显示更多对话框
     */
    public void showMoreDialog() {
        PostActions.showMoreDialog(postModel, this, contentView, new ShareCallback() {
            @Override
            public void onAction() {
                // The screen finishes when the more dialog reports an action through
                // ShareCallback.
                finish();
            }
        });
    }

    public void animateBottomBar(final boolean show) {
        // Outside topic type 7, the bar animates only when presenter.getPostType() is 3 or 4.
        // It never animates before initViews has bound commentLayout.
        if ((topicType != 7 && presenter.getPostType() != 3 && presenter.getPostType() != 4) || commentLayout == null) {
            return;
        }
        // Topic type 7 moves publishFollowLayout and the other types move commentLayout; both
        // paths share animating and navVisible. Hiding shifts the bar down by its measured height,
        // and showing returns it to 0.
        if (topicType == 7) {
            // A request that matches the current state, or that arrives during an animation, is
            // dropped. Because navVisible changes only when an animation ends or is cancelled, a
            // request made mid-animation is lost.
            if (animating || navVisible == show) {
                return;
            }
            int translationY = show ? 0 : publishFollowLayout.getMeasuredHeight();
            ViewPropertyAnimator.animate(publishFollowLayout).translationY(translationY).setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    animating = false;
                    navVisible = show;
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    animating = false;
                    navVisible = show;
                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        } else {

            if (animating || navVisible == show) {
                return;
            }
            int translationY = show ? 0 : commentLayout.getMeasuredHeight();

            ViewPropertyAnimator.animate(commentLayout).translationY(translationY).setListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    animating = true;
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    animating = false;
                    navVisible = show;
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    animating = false;
                    navVisible = show;
                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

                }
            });
        }
    }

    public void onEventMainThread(JsEvent event) {
        // An event with index 1 sends a like toggle to the presenter with the current support
        // state and count, the same as tapping likeIcon but without the login and shield checks.
        if (event.getIndex() == 1) {
            presenter.updateSupport(postModel.getId(), postModel.isSupport(), postModel.getSupportCount());
        }
    }

    /**
     * These three are assigned in initCommentKeyboard; bindPost gives faceButton the shield toast
     * for shielded posts.
     */
    private View commentKeyboardView;
    private TextView wordCountView;
    private ImageView faceButton;

    /**
     * Stores the count in topicModel and shows it in the header as "(n)" and in the publish bar;
     * zero shows the fixed publish label instead. It uses topicModel and the type-7 views, so
     * bindTopic and the type-7 branch of initViews come first.
     */
    public void updateFollowNum(int followNum) {
        topicModel.setFollowNum(followNum);
        followNumView.setText(String.format("(%d)", followNum));
        if (followNum == 0) {
            publishFollowText.setText("发布跟帖");
        } else {
            publishFollowText.setText(String.format("跟帖（%d）", followNum));
        }
    }

    /**
     * 跟帖数量变化
     */
    public void onEventMainThread(PositionStateEvent event) {
        // A selected event reads the count back from followNumView's "(n)" text and adds one, so
        // "(12)" becomes 13. The text between the last parentheses has to parse as an integer, or
        // Integer.valueOf throws.
        if (event.getSelected()) {
            String desc = followNumView.getText().toString();
            int index = desc.lastIndexOf("(");
            desc = desc.substring(index + 1, desc.lastIndexOf(")"));
            int followNum = Integer.valueOf(desc) + 1;
            topicModel.setFollowNum(followNum);
            followNumView.setText(String.format("(%d)", followNum));
            publishFollowText.setText(String.format("跟帖（%d）", followNum));
        } else {
            // For an unselected event, the index itself is the new count, and zero falls back to
            // the publish label.
            int followNum = event.getIndex();
            topicModel.setFollowNum(followNum);
            followNumView.setText(String.format("(%d)", followNum));
            if (followNum == 0) {
                publishFollowText.setText("发布跟帖");
            } else {
                publishFollowText.setText(String.format("跟帖（%d）", followNum));
            }
        }
    }

    /**
     * Type 0 shows the publish-follow bar and any other value shows the comment bar, so after this
     * call only one of the two is visible.
     */
    public void switchBottomBar(int type) {
        switch (type) {
            case 0:
                publishFollowLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.GONE);
                break;
            default:
                publishFollowLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void collapseStickyNav() {
        stickyNavLayout.collapse();
    }

    @Override
    public void onClick(View v) {
        // iv_owner toggles the owner-only flag and posts the new state in a FlagEvent; tracking
        // fires only when the flag turns on.
        switch (v.getId()) {
            case R.id.iv_owner:
                if (ownerButton.isSelected()) {
                    ownerButton.setSelected(false);
                } else {
                    ownerButton.setSelected(true);
                    TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail, R.string.track_owner_only);
                }
                EventBus.getDefault().post(new FlagEvent(ownerButton.isSelected()));
                break;
            case R.id.ll_publishfollow:
                // 跟帖
                if (AppSettings.isDefaultMode()) {
                    LoginActivity.showDialog(v.getContext());
                } else {
                    TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail, R.string.track_publish_follow);
                    FollowCommentPublishActivity.start(this, postModel.getId(), postModel.getMasterName(), postModel.getMasterPostName(), postModel.isAnonymous());
                }
                break;
            case R.id.rl_hot: // 热门
                TrackUtil.trackEventByIds(R.string.track_eventId_postdetail, R.string.track_category_postdetail, R.string.track_postdetail_hot);
                selectOrderTab(sortByHot);
                break;
            // initViews replaces timeLayout's listener with the order-menu opener, so this case
            // runs only when timeLayout's click listener is this activity.
            case R.id.rl_time:// 时间
                selectOrderTab(sortByTime);
                break;
        }
    }

    /**
     * Colors the chosen tab, shows its indicator and switches the pager: time goes to page 0 and
     * hot to page 1, and any other value does nothing. It uses views that only the type-7 branch
     * of initViews assigns.
     */
    public void selectOrderTab(int tabIndex) {
        switch (tabIndex) {
            case sortByTime:
                timeTextView.setTextColor(getResources().getColor(R.color.black));
                hotTextView.setTextColor(getResources().getColor(R.color.gray_88));
                timeIndicator.setVisibility(View.VISIBLE);
                hotIndicator.setVisibility(View.GONE);
                contentPager.setCurrentItem(0);
                break;
            case sortByHot:
                timeTextView.setTextColor(getResources().getColor(R.color.gray_88));
                hotTextView.setTextColor(getResources().getColor(R.color.black));
                timeIndicator.setVisibility(View.GONE);
                hotIndicator.setVisibility(View.VISIBLE);
                contentPager.setCurrentItem(1);
                break;
        }
    }


    /**
     * Only 1 and -1 are handled.
     */
    public void changeOrder(int order) {
        // Ascending posts PostOrderRequestEvent(0, 1) and descending posts (1, 1) on EventBus, and
        // the order icon is updated to match; any other value posts nothing.
        switch (order) {
            case sortAscending:// 正序
                EventBus.getDefault().post(new PostOrderRequestEvent(0, 1));
                timeOrderIcon.setImageResource(R.drawable.post_detail_positive_order);
                break;
            case sortDescending:// 倒序
                EventBus.getDefault().post(new PostOrderRequestEvent(1, 1));
                timeOrderIcon.setImageResource(R.drawable.post_detail_negative_order);
                break;
        }
    }

    /**
     * This setter and setMasterPostName write into postModel, so a post must be loaded; onClick
     * later passes both names to the follow-post publish screen.
     */
    public void setMasterName(String masterName) {
        postModel.setMasterName(masterName);
    }

    public void setMasterPostName(String masterPostName) {
        postModel.setMasterPostName(masterPostName);
    }

    public void onEventMainThread(StateEvent event) {
        // The event's enabled flag goes straight to animateBottomBar, true to show the bar and
        // false to hide it, under that method's type and animation guards.
        animateBottomBar(event.getEnabled());
    }

    /**
     * Previous sticky-layout scroll offset, compared in onScrollChanged to work out the scroll
     * direction.
     */
    private int lastStickyScrollY = 0;

    public void restoreStickyNav() {
        // The nav is stuck again only when the intent marked the post sticky and the loading
        // dialog has been dismissed at least once.
        if (isSticky && dialogDismissed) {
            stickyNavLayout.setStickNavAndScrollToNav();
        }
    }

    public void initPager(int topicId) {
        // The pager gets follow-post pages for this post id and topicId, starts on page 0 with
        // swiping turned off so that only the tabs change pages, and shows the descending-order
        // icon as the initial order.
        pagerAdapter = new FollowPostPagerAdapter(getSupportFragmentManager(), postModel.getId(), topicId);
        contentPager.setAdapter(pagerAdapter);
        contentPager.setCurrentItem(0);
        contentPager.setCanScroll(false);
        timeOrderIcon.setImageResource(R.drawable.post_detail_negative_order);
    }

    /**
     * Called at the end of bindPost and bindTopic, after postModel has been updated, so the
     * subclass can redraw its content from it.
     */
    protected abstract void refreshContent();
}
