/*
 * Shows a post detail page inside the hybrid web view, with a bottom bar for liking and
 * commenting, a right menu for more actions and sharing, and an emoticon comment editor that
 * slides in over the page. onCreate hands the intent's post id to the presenter. The loaded detail
 * comes back through onPostDetailLoaded, which fills the id, like and comment state that later
 * clicks, bridge events and presenter calls read. Comment submission is guarded by commentPending,
 * which stays set until resetCommentInput clears it. EventBus events from the page and other
 * screens update the counters, open reply or delete actions, or forward calls into the page.
 */
package com.netease.gacha.module.postdetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.keyboard.XhsEmoticonsKeyBoardBar;
import com.keyboard.utils.EmoticonsUtils;
import com.keyboard.view.EmoticonKeyboardView;
import com.keyboard.view.EmoticonsEditText;
import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.callback.PostActions;
import com.netease.gacha.common.util.DialogUtil;
import com.netease.gacha.common.util.HybirdBridgeUtil;
import com.netease.gacha.common.util.KeyboardUtils;
import com.netease.gacha.common.util.Logger;
import com.netease.gacha.common.util.MainThreadUtils;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ToastUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.StringUtil;
import com.netease.gacha.common.view.emoji.gachacomment.EcyCommentTopKeyBoardBar;
import com.netease.gacha.common.view.likeanimation.LikeAnimator;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.dynamic.event.JsEvent;
import com.netease.gacha.module.global.dialog.placeholder.PlaceholderDialog;
import com.netease.gacha.module.global.dialog.moredialog.ShareCallback;
import com.netease.gacha.module.login.activity.LoginActivity;
import com.netease.gacha.module.mycircles.model.CirclePostModel;
import com.netease.gacha.module.postdetail.event.CommentSupportEvent;
import com.netease.gacha.module.postdetail.event.CommentUpdateEvent;
import com.netease.gacha.module.postdetail.event.ResultData;
import com.netease.gacha.module.postdetail.event.TextEvent;
import com.netease.gacha.module.postdetail.event.WebRefreshEvent;
import com.netease.gacha.module.postdetail.model.NewTopicModel;
import com.netease.gacha.module.postdetail.presenter.FollowPostPresenter;
import com.netease.gacha.module.postdetail.presenter.FollowPostView;
import com.netease.gacha.module.web.GachaWebView;
import com.netease.gacha.module.web.event.ScriptMarker;
import com.netease.gacha.module.web.activity.WebActivity;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.view.ViewPropertyAnimator;

import de.greenrobot.event.EventBus;

/**
 * Builds on WebActivity: it overrides the initActionBar, initWebView and initPresenter hooks and
 * uses the inherited presenter, webView, pageUrl, contentView and navigation bar fields
 * throughout.
 */
public class FollowPostActivity extends WebActivity {
    /**
     * Covers the navigation bar while the comment editor is open; showCommentInput and
     * hideCommentInput toggle it together with maskView.
     */
    protected View navigationMask;
    protected View maskView;
    protected MenuPopupWindow popupMenu;
    protected EmoticonsEditText commentEditText;
    /**
     * Shared by the navigation mask, the page mask and the cancel icon, so all three close the
     * editor through requestCloseComment.
     */
    private View.OnClickListener maskClickListener;
    private ImageView favouriteIcon;
    private RelativeLayout commentLayout;
    private LinearLayout commentContainer;
    private TextView commentCountView;
    private ImageView likeIcon;
    private ImageView likeAnimIcon;
    private ImageView likeTempIcon;
    private TextView likeCountView;
    private ImageView moreIcon;
    private ImageView contentIcon;
    private ImageView shareIcon;
    private View dialogBgView;

    private LinearLayout keyboardBarContainer;
    private XhsEmoticonsKeyBoardBar keyboardBar;
    private EcyCommentTopKeyBoardBar topKeyboardBar;
    private View commentKeyboardView;
    private LinearLayout commentTopLayout;
    private ImageView cancelIcon;
    private TextView publishView;
    private LinearLayout commentContentLayout;
    private ImageView faceIcon;
    private TextView wordCountView;

    private LikeAnimator likeAnimation;

    /**
     * Both are null until convertToCirclePost runs with the loaded detail, so the more button does
     * nothing for a logged-in user before that.
     */
    private NewTopicModel topicModel;
    private CirclePostModel circlePostModel;

    /**
     * Filled only from the loaded detail. The event handlers below call equals on it, so they
     * expect the detail to have loaded first.
     */
    private String postId;
    private boolean hasSupport;
    private int supportNum;
    /**
     * Characters still allowed: 233 minus the length StringUtil.getTextLength measures. A negative
     * value means the text is over the limit.
     */
    private int wordCount;
    private int commentNum;
    /**
     * A state of 1 makes onPostDetailLoaded show a blank layout instead of the page.
     */
    private int state;
    private int shield;

    /**
     * Set when a comment is handed to the presenter and cleared only by resetCommentInput, so
     * further submits are ignored in between.
     */
    private boolean commentPending = false;
    /**
     * barShown starts true to match the bar's untranslated position; barAnimating blocks new
     * slides while one runs.
     */
    private boolean barShown = true;
    private boolean barAnimating = false;
    private FrameLayout webviewContainer;
    /**
     * Set in onResume and cleared in onPause; ResultData events are only acted on while it is
     * true.
     */
    private boolean resumed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This local postId is only passed to the presenter. The field of the same name stays
        // unset until onPostDetailLoaded reads the id from the response.
        String postId = getIntent().getStringExtra("postID");
        ((FollowPostView) presenter).enterPost(postId);
        TrackUtil.trackEventByIds(R.string.track_eventId_invite_postdetail, R.string.track_category_postdetail, R.string.track_follow_post);
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        // When the screen returns with the keyboard bar showing a panel, the auto view is hidden;
        // the same rule applies when a PlaceholderDialog event arrives.
        if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
            keyboardBar.hideAutoView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void initActionBar() {
        // Inflated into the navigation bar container so it can lie over the bar while a comment is
        // being written.
        navigationMask = LayoutInflater.from(this).inflate(R.layout.view_navigationbar_mask, null);
        navigationBarContainer.addView(navigationMask);
        maskClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestCloseComment();
            }
        };
        navigationMask.setOnClickListener(maskClickListener);

        setupRightMenu();
    }

    private void setupRightMenu() {
        View rightView = getLayoutInflater().inflate(R.layout.view_post_detail_series_right_menu, null);

        moreIcon = (ImageView) rightView.findViewById(R.id.iv_more);
        contentIcon = (ImageView) rightView.findViewById(R.id.iv_content);
        shareIcon = (ImageView) rightView.findViewById(R.id.iv_share);

        navigationBar.setRightView(rightView);

        // The shared right-menu layout also has a content icon, which this screen hides; only more
        // and share get the listener.
        contentIcon.setVisibility(View.GONE);
        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // One listener serves both icons and tells them apart by view id.
                final int id = v.getId();
                if (id == R.id.iv_more) {
                    // In default mode the login dialog is shown instead of any menu.
                    if(AppSettings.isDefaultMode()){
                        LoginActivity.showDialog(v.getContext());
                    }else if (topicModel != null) {
                        PostActions.showPostMenuByOwner(v.getContext(), circlePostModel, topicModel.isOwn(), new ShareCallback() {
                            @Override
                            public void onAction() {
                                // When the menu's action fires, a TextEvent with the topic id is
                                // posted on the bus before this screen finishes.
                                TextEvent textEvent = new TextEvent(topicModel.getId());
                                EventBus.getDefault().post(textEvent);
                                ((Activity)v.getContext()).finish();
                            }
                        }, contentView, false);
                    }
                } else if (id == R.id.iv_share) {
                    // The dialog's action callback finishes this screen.
                    PostActions.showTopicMoreDialog(2, topicModel, v.getContext(), v, new ShareCallback() {
                        @Override
                        public void onAction() {
                            ((Activity)v.getContext()).finish();
                        }
                    });
                }
            }
        };
        moreIcon.setOnClickListener(listener);
        shareIcon.setOnClickListener(listener);
    }

    @Override
    protected void initWebView() {
        super.initWebView();
        // The comment editor is set up right after super.initWebView and before the comment bar
        // views are looked up.
        initCommentKeyboard();
        webviewContainer = (FrameLayout) findViewById(R.id.fl_webview_content);
        maskView = findViewById(R.id.v_mask);
        // comment bar
        commentLayout = (RelativeLayout) findViewById(R.id.rl_comment);
        favouriteIcon = (ImageView) findViewById(R.id.iv_favourite);
        commentContainer = (LinearLayout) findViewById(R.id.ll_comment);
        commentCountView = (TextView) findViewById(R.id.tv_comment_count);
        likeIcon = (ImageView) findViewById(R.id.iv_like);
        likeAnimIcon = (ImageView) findViewById(R.id.iv_like_anim);
        likeTempIcon = (ImageView) findViewById(R.id.iv_like_temp);
        likeCountView = (TextView) findViewById(R.id.tv_like_count);
        dialogBgView = findViewById(R.id.v_dialog_bg);
        // the comment bar swallows all touches
        commentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        maskView.setOnClickListener(maskClickListener);

        favouriteIcon.setVisibility(View.GONE);
        // Scroll direction drives the comment bar with a 10-pixel dead zone. Going from 480 to 500
        // (+20) hides it and from 500 to 480 (-20) shows it; a change of 5 either way leaves it
        // alone.
        webView.setOnScrollChangeListener(new GachaWebView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(WebView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY - oldScrollY > 10) {
                    animateCommentBar(false);
                } else if (scrollY - oldScrollY < -10) {
                    animateCommentBar(true);
                }
            }
        });
    }

    /**
     * Stores the count and writes its formatted text. It is used for the initial value and for
     * CommentUpdateEvent.
     */
    public void setCommentCount(int count) {
        setCommentNum(count);
        PostActions.setCommentCountText(commentCountView, count);
    }

    /**
     * The like state drives the selected look of the icon and the count. The count is hidden at
     * zero or below, and the animation plays only for a supported state with playAnimation set.
     */
    public void updateLikeState(boolean supported, int count, boolean playAnimation) {
        likeIcon.setSelected(supported);
        likeCountView.setSelected(supported);
        likeCountView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        PostActions.setViewCount(likeCountView, count);
        if (supported && playAnimation) {
            // The animator is built once, from where likeTempIcon sits relative to the web view
            // container at the first animated like; later calls reuse that position.
            if (likeAnimation == null) {
                PointF pointF = ViewUtils.getRelativeLocation(likeTempIcon, webviewContainer);
                likeAnimation = new LikeAnimator();
                likeAnimation.createAnimatorSet(likeAnimIcon, pointF.x, pointF.y);
            }
            likeAnimation.start();
        }
    }

    private void initCommentKeyboard() {
        keyboardBar = (XhsEmoticonsKeyBoardBar) findViewById(R.id.xekb_content);
        commentKeyboardView = findViewById(R.id.v_comment_keyboard);
        commentTopLayout = (LinearLayout) findViewById(R.id.ll_comment_top);
        cancelIcon = (ImageView) findViewById(R.id.iv_cancel);
        publishView = (TextView) findViewById(R.id.tv_publish_comment);
        commentContentLayout = (LinearLayout) findViewById(R.id.rl_comment_content);
        faceIcon = (ImageView) findViewById(R.id.iv_face);
        wordCountView = (TextView) findViewById(R.id.tv_word_count);
        // comment keyboard
        commentKeyboardView.setVisibility(View.GONE);
        // Consuming touches on the open editor keeps them from falling through to the page below
        // it.
        commentKeyboardView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // The top bar wraps the editor view and supplies commentEditText. Binding it to
        // keyboardBar links the bottom emoticon panel to this editor.
        topKeyboardBar = new EcyCommentTopKeyBoardBar(this, commentKeyboardView);
        commentEditText = topKeyboardBar.getEt_comment();

        keyboardBar.bindTopKeyboardBar(topKeyboardBar);
        commentEditText.setOnTextChangedInterface(new EmoticonsEditText.OnTextChangedInterface() {
            @Override
            public void onTextChanged(CharSequence s) {
                String content = s.toString();
                // Example: 225 characters leave 8, so the counter appears showing "8". 240
                // characters leave -7, which onContentSubmit rejects. Up to 222 characters leave
                // more than 10, and the counter stays hidden.
                wordCount = 233 - StringUtil.getTextLength(content);
                wordCountView.setVisibility(wordCount > 10 ? View.GONE : View.VISIBLE);
                wordCountView.setText(wordCount + "");

                // Any non-empty text enables publish, whitespace included. Blank text is caught at
                // submit by StringUtil.isEmptyContent.
                if (TextUtils.isEmpty(s.toString())) {
                    publishView.setEnabled(false);
                } else {
                    publishView.setEnabled(true);
                }
            }
        });
        ((EmoticonKeyboardView) keyboardBar.getKeyboardPopSubView(0)).setBuilder(EmoticonsUtils.getBuilder(this), 1 / 3f);

        keyboardBarContainer = keyboardBar.getKeyboardBarContainer();
        topKeyboardBar.setOnKeyBoardBarViewListener(new EcyCommentTopKeyBoardBar.KeyBoardBarViewListener() {
            @Override
            public void onKeyboardStateChanged(int state, int height) {
                Logger.logVerbose(state + "!!!");
            }

            @Override
            public void onContentSubmit(String content) {
                // Ignored while an earlier comment is still pending or when the submitted content
                // is empty.
                if (!commentPending && !TextUtils.isEmpty(content)) {
                    // The tag holds the ResultData of the comment being replied to, or null for a
                    // plain comment on the post. Its request tag becomes replyID and its extra
                    // becomes userID.
                    ResultData resultData = (ResultData) commentEditText.getTag();
                    String comment = commentEditText.getText().toString().trim();
                    // The length limit is checked first, then whether the trimmed text counts as
                    // empty content; only text passing both is sent.
                    if (wordCount < 0) {
                        ToastUtil.showErrorToast(R.string.post_detail_comment_word_count_tip);
                    } else if (StringUtil.isEmptyContent(comment)) {
                        ToastUtil.showErrorToast(R.string.post_detail_comment_empty_hint);
                    } else {
                        commentPending = true;
                        String replyID = null;
                        String userID = null;
                        if (resultData != null) {
                            replyID = resultData.getRequestTag();
                            userID = resultData.getExtra();
                        }
                        ((FollowPostView) presenter).submitComment(postId, comment, replyID, userID);
                        // The input closes at once, but the text stays in the editor until
                        // resetCommentInput clears it.
                        hideCommentInput();
                    }
                }
            }
        });

        cancelIcon.setOnClickListener(maskClickListener);
    }

    /**
     * If the trimmed text is empty, the input hides at once. Otherwise a confirm dialog asks
     * first, and only its yes action hides the input and clears the text, so cancelling keeps the
     * draft.
     */
    protected void requestCloseComment() {
        if (TextUtils.isEmpty(commentEditText.getText().toString().trim())) {
            hideCommentInput();
        } else {
            DialogUtil.showConfirmDialogById(this, R.string.hint, R.string.post_detail_confirm_cancel_comment_msg,
                    R.string.yes, R.string.cancel, new DialogUtil.DialogCallback() {
                        @Override
                        public void onAction() {
                            hideCommentInput();
                            topKeyboardBar.clearEditText();
                        }
                    }, null);
        }
    }

    /**
     * Index 1 likes the post with the current like state, and 7 and 8 are dispatched back into the
     * web view through HybirdBridgeUtil. Any other index is ignored.
     */
    public void onEventMainThread(JsEvent jsEvent) {
        switch (jsEvent.getIndex()) {
            case 1:
                ((FollowPostView) presenter).likePost(postId, hasSupport, supportNum);
                break;
            case 7:
            case 8:
                HybirdBridgeUtil.dispatchJsCall(webView, webView.getContext(), jsEvent.getJsModel(),
                        webView.getWebViewCallLocalListener());
                break;
            default:
                break;
        }
    }

    public void onPostDetailLoaded(final Object object) {
        // The same detail object is read two ways: copied into a NewTopicModel by a JSON round
        // trip for the menus, and turned into a JSONObject for the fields below.
        convertToCirclePost(JSONObject.parseObject(JSONObject.toJSONString(object), NewTopicModel.class));
        JSONObject jsonObject = (JSONObject) JSONObject.toJSON(object);
        pageUrl = jsonObject.getString("content");
        // A missing content value becomes an empty page url rather than null.
        if (TextUtils.isEmpty(pageUrl)) {
            pageUrl = "";
        }

        postId = jsonObject.getString("id");
        supportNum = jsonObject.getIntValue("supportNum");
        hasSupport = jsonObject.getBoolean("hasSupport");
        commentNum = jsonObject.getIntValue("commentNum");
        state = jsonObject.getIntValue("state");
        shield = jsonObject.getIntValue("shield");

        // State 1 replaces the web content with a blank layout, hides more and share, and posts a
        // ScriptMarker after 200 ms. The like and comment click listeners are attached only in the
        // other branch.
        if (state == 1) {
            webviewContainer.removeAllViews();
            LayoutInflater.from(this).inflate(R.layout.item_common_blank,webviewContainer,true);
            moreIcon.setVisibility(View.GONE);
            shareIcon.setVisibility(View.GONE);
            MainThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new ScriptMarker());
                }
            }, 200L);
        } else {
            // Runs as a posted runnable. It hands the page the detail without its content field,
            // since that value goes to setHybirdRichText separately as the page url.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    JSONObject jsonObject = (JSONObject) JSONObject.toJSON(object);
                    jsonObject.remove("content");
                    webView.setHybirdJsonObject(jsonObject);
                    // The width and height fallbacks use the same formula as start, so a missing
                    // extra gives the same size.
                    webView.setHybirdRichText(getIntent().getStringExtra("module_name"), pageUrl, getIntent().getIntExtra("width", ScreenUtil.screenWidth),
                            getIntent().getIntExtra("height", ScreenUtil.screenHeight - ScreenUtil.statusBarHeight - (int) ResourceUtil.getDimension(R.dimen.navigationbar_height)), 1);
                }
            }, 0);


            commentContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In default mode a comment tap opens the login dialog and tracks a login
                    // trigger instead of opening the editor.
                    if(AppSettings.isDefaultMode()){
                        LoginActivity.showDialog(v.getContext());
                        TrackUtil.trackEventByIds(R.string.track_login_trigger,R.string.track_login_category,R.string.track_login_comment);
                    }else {
                        showCommentInput();
                        TrackUtil.trackEventByIds(R.string.track_eventId_comment_post, R.string.track_category_postdetail, R.string.track_follow_post_click_comment);
                    }
                }
            });
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A like tap in default mode opens the login dialog with the post id;
                    // otherwise the presenter gets the post id with the current like state and
                    // count.
                    if(AppSettings.isDefaultMode()){
                        LoginActivity.showDialogWithMessage(FollowPostActivity.this,postId, 1);
                        TrackUtil.trackEventByIds(R.string.track_login_trigger,R.string.track_login_category,R.string.track_login_like);
                    }else{
                        TrackUtil.trackEventByIds(R.string.track_eventId_like, R.string.track_category_postdetail, R.string.track_follow_post_like);
                        ((FollowPostView) presenter).likePost(postId, hasSupport, supportNum);
                    }
                }
            });
            setCommentCount(commentNum);
            PostActions.setCommentCountText(commentCountView,commentNum);
            // The initial like state is shown without the animation.
            updateLikeState(hasSupport, supportNum, false);
        }
    }

    /**
     * Keeps the detail as topicModel and builds a CirclePostModel from it for the post menu. It
     * copies the id, author and images and maps isAnonymous 1 to true and any other value to
     * false. getAuthor must return non-null, as it is dereferenced twice.
     */
    public void convertToCirclePost(NewTopicModel newTopicModel) {
        topicModel = newTopicModel;
        circlePostModel = new CirclePostModel();
        circlePostModel.setId(newTopicModel.getId());
        circlePostModel.setAuthorID(newTopicModel.getAuthor().getUserid());
        circlePostModel.setAuthorNickName(newTopicModel.getAuthor().getUsername());
        circlePostModel.setImageInfos(newTopicModel.getImageInfos());
        circlePostModel.setIsAnonymous(newTopicModel.getIsAnonymous()==1);
        circlePostModel.setType(8);
    }

    @Override
    public void onBackPressed() {
        // While the editor is open, back goes through the same close path as the masks instead of
        // leaving the screen.
        if (commentKeyboardView.getVisibility() == View.VISIBLE) {
            requestCloseComment();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hides the comment bar and shows both masks and the editor. It also resets the tag and hint
     * to a plain comment, so reply callers must set theirs after calling this.
     */
    protected void showCommentInput() {
        commentLayout.setVisibility(View.GONE);
        navigationMask.setVisibility(View.VISIBLE);
        maskView.setVisibility(View.VISIBLE);
        commentKeyboardView.setVisibility(View.VISIBLE);

        commentEditText.setTag(null);
        commentEditText.setHint(R.string.post_detail_comment_hint);

        keyboardBar.showAutoView();
        // The soft keyboard is requested through a 50 ms delayed post on the edit text, after the
        // views above are made visible.
        commentEditText.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyboardUtils.showKeyboard(commentEditText);
            }
        }, 50);
    }

    /**
     * Reverses showCommentInput but leaves the text, tag and hint as they are.
     */
    public void hideCommentInput() {
        keyboardBar.hideAutoView();
        commentLayout.setVisibility(View.VISIBLE);
        navigationMask.setVisibility(View.GONE);
        maskView.setVisibility(View.GONE);
        commentKeyboardView.setVisibility(View.GONE);
    }

    public int getSupportNum() {
        return supportNum;
    }

    public void setSupportNum(int supportNum) {
        this.supportNum = supportNum;
    }

    public boolean isHasSupport() {
        return hasSupport;
    }

    public void setHasSupport(boolean hasSupport) {
        this.hasSupport = hasSupport;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    /**
     * Opens the editor for a reply request. A null ResultData only resets the editor to a plain
     * comment without opening it.
     */
    public void replyToComment(ResultData resultData) {
        commentEditText.requestFocus();
        if (resultData != null) {
            JSONObject jsonObject = resultData.getData();
            String username = jsonObject != null ? jsonObject.getString("username") : null;
            String hint = String.format(ResourceUtil.getString(R.string.post_detail_comment_edt_replay_hint), username);
            // Replying again to the same user only reopens the input when the keyboard bar shows no
            // panel; replying to a different user always reopens it.
            if (commentEditText.getHint().equals(hint)) {
                if (keyboardBar.getKeyboardState() == XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
                    showCommentInput();
                }
            } else {
                showCommentInput();
            }
            // Tag and hint are set after showCommentInput, which clears them. In the other order
            // the reply target would be lost.
            commentEditText.setTag(resultData);
            commentEditText.setHint(hint);
        } else {
            commentEditText.setTag(null);
            commentEditText.setHint(R.string.post_detail_comment_hint);
        }
    }

    /**
     * Both branches clear commentPending and re-enable publish. Only cleanContent also empties the
     * text and returns the tag and hint to a plain comment.
     */
    public void resetCommentInput(boolean cleanContent) {
        if (cleanContent) {
            commentEditText.getText().clear();
            commentEditText.setTag(null);
            commentEditText.setHint(R.string.post_detail_comment_hint);
            commentPending = false;
        } else {
            commentPending = false;
        }
        publishView.setEnabled(true);
    }

    public void callWebFunction(String script) {
        webView.callJavascript(script);
    }

    public void callWebFunctionIfNotEmpty(String replyCallback) {
        // Null or empty callback names are skipped, so no empty call reaches the page.
        if (!TextUtils.isEmpty(replyCallback)) {
            webView.callJavascriptCallback(replyCallback);
        }
    }

    /**
     * Builds a new popup on each call. Only the first item acts: it deletes the comment named by
     * the data's request tag, with its extra as the object id. Both are null when data is null.
     */
    public void showDeleteMenu(final ResultData data) {
        popupMenu = MenuPopupWindow.create(this);
        String[] menus = ResourceUtil.getStringArray(R.array.menu_delete_post);
        popupMenu.addItems(menus);
        popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
        popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupMenu.dismiss();
                switch (position) {
                    case 0:
                        String commentId = null;
                        String objectId = null;
                        if (data != null) {
                            commentId = data.getRequestTag();
                            objectId = data.getExtra();
                        }
                        ((FollowPostView) presenter).deleteComment(postId, commentId, objectId);
                        break;
                    default:
                        break;
                }
            }
        });
        popupMenu.showAtLocation(contentView);
    }

    /**
     * Slides the comment bar down by its measured height to hide it and back to 0 to show it.
     * Calls made during a slide, or asking for the state the bar already has, are dropped.
     */
    public void animateCommentBar(final boolean showBar) {
        if (commentLayout == null) {
            return;
        }
        if (barAnimating || barShown == showBar) {
            return;
        }
        // Example: a bar measured 120 px tall moves to translationY 120 to hide and back to 0 to
        // show. An unmeasured bar gives 0, so hiding moves nothing, yet barShown still becomes
        // false.
        int translation = showBar ? 0 : commentLayout.getMeasuredHeight();
        ViewPropertyAnimator.animate(commentLayout).translationY(translation).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                barAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // barShown changes only when the slide ends or is cancelled, so a second request
                // during the slide sees the old state.
                barAnimating = false;
                barShown = showBar;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                barAnimating = false;
                barShown = showBar;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Shows the loading dialog together with dialogBgView; hideLoading removes both.
     */
    public void showLoading() {
        DialogUtil.showLoadingDialog(this);
        dialogBgView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        DialogUtil.dismissLoadingDialog();
        dialogBgView.setVisibility(View.GONE);
    }

    /**
     * Only a resumed instance handles these, so a paused post screen ignores them. Code 3 opens a
     * reply and code 4 the delete menu.
     */
    public void onEventMainThread(ResultData resultData) {
        if (!resumed) {
            return;
        }
        int requestCode = resultData.getRequestCode();
        switch (requestCode) {
            case 3:
                replyToComment(resultData);
                break;
            case 4:
                showDeleteMenu(resultData);
                break;
            default:
                break;
        }
    }

    public void onEventMainThread(WebRefreshEvent event) {
        // Passes the event's type and content straight to the web view's refresh.
        webView.refreshHybird(event.getType(), event.getContent());
    }

    /**
     * Events for other posts are ignored. The stored state and the icon update without the
     * animation.
     */
    public void onEventMainThread(CommentSupportEvent event) {
        if (postId.equals(event.getPostId())) {
            hasSupport = event.isSupported();
            supportNum = event.getSupportNum();
            updateLikeState(event.isSupported(), event.getSupportNum(), false);
        }
    }

    /**
     * Only a count for this post replaces the shown comment count.
     */
    public void onEventMainThread(CommentUpdateEvent event) {
        if (postId.equals(event.getPostId())) {
            setCommentCount(event.getCommentNum());
        }
    }

    public void onEventMainThread(PlaceholderDialog dialog) {
        if (keyboardBar.getKeyboardState() != XhsEmoticonsKeyBoardBar.KEYBOARD_STATE_NONE) {
            keyboardBar.hideAutoView();
        }
    }

    @Override
    protected void initPresenter() {
        // The casts to FollowPostView elsewhere rely on the object created here.
        presenter = new FollowPostPresenter(this);
    }

    /**
     * The height is the screen height minus the status bar and navigation bar; for example 1920 −
     * 72 − 144 = 1704. onPostDetailLoaded reads module_name, width and height back when it loads
     * the page.
     */
    public static void start(Context context, String postId) {
        Intent intent = new Intent(context, FollowPostActivity.class);
        intent.putExtra("postID", postId);
        intent.putExtra("MODE", 2);
        intent.putExtra("module_name", "h10001");
        intent.putExtra("width", ScreenUtil.getScreenWidth());
        intent.putExtra("height", (ScreenUtil.screenHeight - ScreenUtil.statusBarHeight - (int) ResourceUtil.getDimension(R.dimen.navigationbar_height)));
        context.startActivity(intent);
    }
}
