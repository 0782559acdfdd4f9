/*
 * Shows the publish picker as a dialog whose option rows slide in from above, grow while pressed
 * and open the matching editor or a popup menu. onCreateView inflates one of two layouts, binds
 * the rows and builds the enter, press/release and exit animators before onStart plays the enter
 * set. The background only reacts once the illustration row has landed. A touch on it then plays
 * the exit set, and the article exit animator dismisses the dialog when it ends. isGlobal, read
 * once from the arguments, decides whether the topic row and its animators exist.
 */
package com.netease.gacha.module.publish.entrance;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.animation.ValueAnimator.AnimatorUpdateListener;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.application.AppSettings;
import com.netease.gacha.common.util.blur.dialog.DialogFragmentHelper;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.TrackUtil;
import com.netease.gacha.common.widget.MenuPopupWindow;
import com.netease.gacha.module.publish.activity.SeriesArticleActivity;
import com.netease.gacha.module.publish.activity.SingleArticleActivity;
import com.netease.gacha.module.publish.activity.TopicIllustrationCosplayActivity;
import com.nineoldandroids.view.ViewHelper;

public class PublishDialogFragment extends DialogFragment {

    private RelativeLayout contentLayout;
    private ImageView articleImage;
    private RelativeLayout articleLayout;
    private ImageView topicImage;
    private RelativeLayout topicLayout;
    private RelativeLayout illustrationLayout;
    private RelativeLayout cosLayout;
    private ImageView illustrationImage;
    private ImageView cosImage;
    /**
     * Repeating 1 → 1.1 → 1 scale of the topic icon; created only in global mode while the publish
     * guide flag is set, and cancelled in onDestroyView.
     */
    ValueAnimator pulseAnimator;
    /**
     * True selects the layout with the topic row; when false, topicLayout and topicImage are never
     * bound and stay null.
     */
    private boolean isGlobal;
    /**
     * Styles the dialog in onCreate; its overlay is added in onActivityCreated, shown in onStart
     * and hidden in onDismiss.
     */
    private DialogFragmentHelper dialogHelper;

    /**
     * Bounds, in parent coordinates, of the row that got the last ACTION_DOWN; every row listener
     * writes it on DOWN and reads it back on UP.
     */
    private Rect touchRect;
    /**
     * Rebuilt on every prepareEnterAnimators call from whichever enter animators exist for the
     * current mode.
     */
    private AnimatorSet showAnimatorSet;
    private AnimatorSet hideAnimatorSet;

    /**
     * Slide-in animators, one per row; the prepare method creates only those still null, so each
     * is built once per fragment.
     */
    ValueAnimator topicEnterAnimator = null;
    ValueAnimator illustrationEnterAnimator = null;
    ValueAnimator cosEnterAnimator = null;
    ValueAnimator articleEnterAnimator = null;

    /**
     * Slide-out animators, built the same way as the enter ones and grouped into hideAnimatorSet.
     */
    ValueAnimator topicExitAnimator = null;
    ValueAnimator illustrationExitAnimator = null;
    ValueAnimator cosExitAnimator = null;
    ValueAnimator articleExitAnimator = null;

    /**
     * 100 ms enlarge animators started on ACTION_DOWN of each row.
     */
    ValueAnimator topicPressAnimator = null;
    ValueAnimator illustrationPressAnimator = null;
    ValueAnimator cosPressAnimator = null;
    ValueAnimator articlePressAnimator = null;

    /**
     * 100 ms shrink animators that undo the press when the finger lifts outside the row or the
     * article menu closes.
     */
    ValueAnimator topicReleaseAnimator = null;
    ValueAnimator illustrationReleaseAnimator = null;
    ValueAnimator cosReleaseAnimator = null;
    ValueAnimator articleReleaseAnimator = null;

    /**
     * Set when the illustration enter animation ends; until then a touch on the background does
     * not start the exit.
     */
    private boolean enterFinished = false;
    /**
     * Article menu, created on first use in showPublishMenu and reused afterwards.
     */
    private MenuPopupWindow popupMenu;

    private String circleId;

    /**
     * Stores the circle id and mode under "circleID" and "global", the keys onCreate reads back; a
     * missing "global" flag reads as false.
     */
    public static PublishDialogFragment newInstance(String circleId, boolean isGlobal) {
        PublishDialogFragment fragment = new PublishDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("circleID", circleId);
        bundle.putBoolean("global", isGlobal);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogHelper = new DialogFragmentHelper(this);
        dialogHelper.setDialogStyle(R.style.dialog_publish_style);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance or given the same arguments.
        circleId = getArguments().getString("circleID");
        isGlobal = getArguments().getBoolean("global", false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView;
        // Both layouts provide the illustration, cos, article and content ids, but only the global
        // one has the topic row, so the topic fields are bound in this branch alone.
        if (isGlobal) {
            contentView = inflater.inflate(R.layout.activity_publish, container, false);
            topicLayout = (RelativeLayout) contentView.findViewById(R.id.rl_topic);
            topicImage = (ImageView) contentView.findViewById(R.id.iv_topic);
        } else {
            contentView = inflater.inflate(R.layout.activity_circle_publish, container, false);
        }
        illustrationLayout = (RelativeLayout) contentView
            .findViewById(R.id.rl_illustration);
        cosLayout = (RelativeLayout) contentView.findViewById(R.id.rl_cos);
        articleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_article);
        illustrationImage = (ImageView) contentView.findViewById(R.id.iv_illustration);
        cosImage = (ImageView) contentView.findViewById(R.id.iv_cos);
        articleImage = (ImageView) contentView.findViewById(R.id.iv_article);
        contentLayout = (RelativeLayout) contentView.findViewById(R.id.rl_content);

        // Views must be bound before these calls, because every animator targets them and
        // prepareScaleAnimators reads cosImage's current scale as its base.
        prepareEnterAnimators();
        prepareScaleAnimators();
        prepareExitAnimators();
        // A disabled view does not get its touch listener called, so background touches are
        // ignored during the slide-in until the illustration enter animator re-enables it.
        contentLayout.setEnabled(false);
        bindClickListeners();
        return contentView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialogHelper.addOverlay();
    }

    @Override
    public void onStart() {
        super.onStart();
        dialogHelper.showOverlay();
        // Runs on every start of the fragment, so the rows slide in again each time it becomes
        // visible.
        startEnterAnimators();
        // Lets a touch outside the dialog window cancel it, which ends in onDismiss.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Hides the overlay, then also dismisses the fragment, so a dialog closed by cancel or
        // back removes the fragment together with its window.
        dialogHelper.hideOverlay();
        dismiss();
        super.onDismiss(dialog);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void bindClickListeners() {
        // Starts the exit set for a click on the background or the cancel button; the background
        // is disabled first so its touch listener cannot start the exit a second time.
        OnClickListener onClick = new OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.rl_content:
                        contentLayout.setEnabled(false);
                        startExitAnimators();
                        break;
                    case R.id.iv_cancel_publish:
                        startExitAnimators();
                        break;
                    default:
                        break;
                }
            }
        };

        // Setting a click listener makes the article row clickable, so it keeps getting the touch
        // stream after its touch listener returns false on ACTION_DOWN.
        articleLayout.setOnClickListener(onClick);

        // Called only while contentLayout is enabled; the first event after the enter animation
        // disables it and starts the exit, and returning true consumes every event.
        contentLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (enterFinished) {
                    contentLayout.setEnabled(false);
                    startExitAnimators();
                }
                return true;
            }
        });
        // Only the global layout has a topic row to listen on.
        if (isGlobal)
            topicLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        // Records the row's bounds in its parent's coordinates, e.g. a row at left
                        // 100 and top 200 that is 300 × 150 gives (100,200)-(400,350).
                        touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        topicPressAnimator.start();
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        // getX and getY are relative to the row, so adding its left and top puts
                        // the lift point in touchRect's coordinates: an UP at (50,40) on that row
                        // gives (150,240), which is inside, while x = -20 gives 80, which is
                        // outside, and the icon shrinks back.
                        if (touchRect.contains(v.getLeft() + (int) event.getX(),
                            v.getTop() + (int) event.getY())) {
                            dismiss();
                            // Type 7 is tracked under the global event id and passed on to the
                            // editor activity.
                            openTopicIllustration(7);
                            // Clears the guide flag, so later pickers create no pulse animator.
                            AppSettings.setPublishGuideShown(false);
                        } else {
                            topicReleaseAnimator.start();
                        }
                    }
                    return false; // fetch event to PressRelease Animation
                }
            });

        illustrationLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    illustrationPressAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchRect.contains(v.getLeft() + (int) event.getX(),
                        v.getTop() + (int) event.getY())) {
                        dismiss();
                        // Type 2 is tracked with the inset label and sent to the same editor
                        // activity as the topic and cos rows.
                        openTopicIllustration(2);
                    } else {
                        illustrationReleaseAnimator.start();
                    }
                }
                return false; // fetch event to PressRelease Animation
            }
        });
        cosLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    cosPressAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (touchRect.contains(v.getLeft() + (int) event.getX(),
                        v.getTop() + (int) event.getY())) {
                        dismiss();
                        // Type 3 is tracked with the cos label.
                        openTopicIllustration(3);
                    } else {
                        cosReleaseAnimator.start();
                    }
                }
                return false; // fetch event to PressRelease Animation
            }
        });
        articleLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchRect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                    articlePressAnimator.start();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        /* trigger click event manually */
                    if (touchRect.contains(v.getLeft() + (int) event.getX(),
                        v.getTop() + (int) event.getY())) {
                        // An inside lift opens the article menu instead of an editor; the icon
                        // stays enlarged until the menu closes and its dismiss listener runs
                        // articleReleaseAnimator.
                        showPublishMenu();
                    } else {
                        articleReleaseAnimator.start();
                    }
                }
                return false; // fetch event to PressRelease Animation
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The pulse repeats Integer.MAX_VALUE times, so it is cancelled together with the view to
        // stop it scaling topicImage.
        if (pulseAnimator != null) pulseAnimator.cancel();
    }

    private void showPublishMenu() {
        // Built once, so the items, animation style and listeners are attached a single time.
        if (popupMenu == null) {
            popupMenu = MenuPopupWindow.create(getActivity());
            String[] menuStringArray = getResources().getStringArray(R.array.popup_publish_article);
            popupMenu.addItems(menuStringArray);
            popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            popupMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Positions 0 and 1 follow the order of the popup_publish_article array; each
                    // closes the popup, opens the matching editor for circleId and then dismisses
                    // the picker, and any other position does nothing.
                    if (position == 0) {
                        popupMenu.dismiss();
                        openSingleArticle();
                        dismiss();
                    } else if (position == 1) {
                        popupMenu.dismiss();
                        openSeriesArticle();
                        dismiss();
                    }
                }
            });
            popupMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onDismiss() {
                    // Shrinks the article icon back whenever the menu closes, whether through an
                    // item or outside the menu.
                    articleReleaseAnimator.start();
                }
            });
        }
        popupMenu.showAtLocation(contentLayout);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareEnterAnimators() {
        // Used as the start offset, so each row begins a full screen height above its resting
        // place.
        float screenHeight = ScreenUtil.getScreenHeight();
        if (topicEnterAnimator == null && isGlobal) {
            // The pulse exists only while the guide flag is set; the topic enter listener restarts
            // it when the row appears.
            if (AppSettings.isPublishGuideShown()) {
                pulseAnimator = ValueAnimator.ofFloat(1, 1.1f, 1);
                pulseAnimator.setRepeatMode(ValueAnimator.RESTART);
                pulseAnimator.setRepeatCount(Integer.MAX_VALUE);
                pulseAnimator.setDuration(1000);
                pulseAnimator.start();
                pulseAnimator.addUpdateListener(new AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float scale = (Float) animation.getAnimatedValue();
                        ViewHelper.setScaleX(topicImage, scale);
                        ViewHelper.setScaleY(topicImage, scale);
                    }
                });
            }
            // Every row slides for 300 ms with overshoot tension 1.2; start delays of 0, 60, 120
            // and 180 ms for article, cos, illustration and topic make them land at 300, 360, 420
            // and 480 ms.
            topicEnterAnimator = ObjectAnimator.ofFloat(topicLayout, "translationY", -screenHeight, 0.0f)
                .setDuration(300);
            topicEnterAnimator.setStartDelay(180);
            topicEnterAnimator.setInterpolator(new OvershootInterpolator((float) 1.2));
            topicEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Each row is made visible only when its animator starts, after its delay.
                    topicLayout.setVisibility(View.VISIBLE);
                    if (pulseAnimator != null) {
                        pulseAnimator.start();
                    }
                }
            });
        }
        if (illustrationEnterAnimator == null) {
            illustrationEnterAnimator = ObjectAnimator.ofFloat(illustrationLayout, "translationY", -screenHeight,
                0.0f).setDuration(300);
            illustrationEnterAnimator.setStartDelay(120);
            illustrationEnterAnimator.setInterpolator(new OvershootInterpolator((float) 1.2));
            illustrationEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    illustrationLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // Runs at 420 ms, enabling the background and setting enterFinished; in global
                    // mode the topic row is still sliding until 480 ms at that point.
                    contentLayout.setEnabled(true);
                    enterFinished = true;
                }
            });
        }
        if (cosEnterAnimator == null) {
            cosEnterAnimator = ObjectAnimator.ofFloat(cosLayout, "translationY", -screenHeight, 0.0f)
                .setDuration(300);
            cosEnterAnimator.setStartDelay(60);
            cosEnterAnimator.setInterpolator(new OvershootInterpolator((float) 1.2));
            cosEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    cosLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        if (articleEnterAnimator == null) {
            articleEnterAnimator = ObjectAnimator.ofFloat(articleLayout, "translationY", -screenHeight, 0.0f)
                .setDuration(300);
            articleEnterAnimator.setStartDelay(0);
            articleEnterAnimator.setInterpolator(new OvershootInterpolator((float) 1.2));
            articleEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    articleLayout.setVisibility(View.VISIBLE);
                }
            });
        }
        showAnimatorSet = new AnimatorSet();
        // Topic animators exist only in global mode, so the circle layout plays just the three
        // shared rows.
        if (isGlobal) {
            showAnimatorSet.playTogether(articleEnterAnimator, cosEnterAnimator, illustrationEnterAnimator, topicEnterAnimator);
        } else {
            showAnimatorSet.playTogether(articleEnterAnimator, cosEnterAnimator, illustrationEnterAnimator);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startEnterAnimators() {
        showAnimatorSet.start();
    }


    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareExitAnimators() {
        // Rows leave upward over 200 ms with acceleration; topic and cos start at once and
        // illustration and article after 30 ms, so the last rows finish at 230 ms.
        if (topicExitAnimator == null && isGlobal) {
            topicExitAnimator = ObjectAnimator.ofFloat(topicLayout, "translationY", 0.0f, -ScreenUtil.getScreenHeight()).setDuration(200);
            topicExitAnimator.setStartDelay(0);
            topicExitAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (illustrationExitAnimator == null) {
            illustrationExitAnimator = ObjectAnimator.ofFloat(illustrationLayout, "translationY", 0.0f, -ScreenUtil.getScreenHeight()).setDuration(200);
            illustrationExitAnimator.setStartDelay(30);
            illustrationExitAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (cosExitAnimator == null) {
            cosExitAnimator = ObjectAnimator.ofFloat(cosLayout, "translationY", 0.0f, -ScreenUtil.getScreenHeight()).setDuration(200);
            cosExitAnimator.setStartDelay(0);
            cosExitAnimator.setInterpolator(new AccelerateInterpolator());
        }
        if (articleExitAnimator == null) {
            articleExitAnimator = ObjectAnimator.ofFloat(articleLayout, "translationY", 0.0f, -ScreenUtil.getScreenHeight()).setDuration(200);
            articleExitAnimator.setStartDelay(30);
            articleExitAnimator.setInterpolator(new AccelerateInterpolator());
            // No row's exit ends later than the article's at 230 ms, so dismissing here happens
            // once all rows are off screen.
            articleExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    PublishDialogFragment.this.dismiss();
                }
            });
        }
        // Like the show set, this is rebuilt on each call, and isGlobal chooses its members.
        hideAnimatorSet = new AnimatorSet();
        if (isGlobal) {
            hideAnimatorSet.playTogether(topicExitAnimator, illustrationExitAnimator, cosExitAnimator,
                    articleExitAnimator);
        } else {
            hideAnimatorSet.playTogether(illustrationExitAnimator, cosExitAnimator, articleExitAnimator);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void startExitAnimators() {
        hideAnimatorSet.start();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void prepareScaleAnimators() {
        // The base is cosImage's scale when the view is created; for a scale of 1 this gives 1 →
        // 1.1 on press and 1.1 → 1 on release.
        float scaleNormal = cosImage.getScaleX();
        float scaleEnlarged = cosImage.getScaleX() * 1.1f;
        // These four holders are shared by every row's press and release animators; only the
        // target view differs.
        PropertyValuesHolder scaleX_normal_to_enlarged = PropertyValuesHolder.ofFloat("scaleX", scaleNormal, scaleEnlarged);
        PropertyValuesHolder scaleY_normal_to_enlarged = PropertyValuesHolder.ofFloat("scaleY", scaleNormal, scaleEnlarged);
        PropertyValuesHolder scaleX_enlarged_to_normal = PropertyValuesHolder.ofFloat("scaleX", scaleEnlarged, scaleNormal);
        PropertyValuesHolder scaleY_enlarged_to_normal = PropertyValuesHolder.ofFloat("scaleY", scaleEnlarged, scaleNormal);
        if (topicPressAnimator == null) {
            topicPressAnimator = ObjectAnimator.ofPropertyValuesHolder(topicImage, scaleX_normal_to_enlarged,
                scaleY_normal_to_enlarged).setDuration(100);
        }
        if (illustrationPressAnimator == null) {
            illustrationPressAnimator = ObjectAnimator.ofPropertyValuesHolder(illustrationImage, scaleX_normal_to_enlarged,
                scaleY_normal_to_enlarged).setDuration(100);
        }
        if (cosPressAnimator == null) {
            cosPressAnimator = ObjectAnimator.ofPropertyValuesHolder(cosImage, scaleX_normal_to_enlarged,
                scaleY_normal_to_enlarged).setDuration(100);
        }
        if (articlePressAnimator == null) {
            articlePressAnimator = ObjectAnimator.ofPropertyValuesHolder(articleImage, scaleX_normal_to_enlarged,
                scaleY_normal_to_enlarged).setDuration(100);
        }
        if (topicReleaseAnimator == null) {
            topicReleaseAnimator = ObjectAnimator.ofPropertyValuesHolder(topicImage, scaleX_enlarged_to_normal,
                scaleY_enlarged_to_normal).setDuration(100);
        }
        if (illustrationReleaseAnimator == null) {
            illustrationReleaseAnimator = ObjectAnimator.ofPropertyValuesHolder(illustrationImage, scaleX_enlarged_to_normal,
                scaleY_enlarged_to_normal).setDuration(100);
        }
        if (cosReleaseAnimator == null) {
            cosReleaseAnimator = ObjectAnimator.ofPropertyValuesHolder(cosImage, scaleX_enlarged_to_normal,
                scaleY_enlarged_to_normal).setDuration(100);
        }
        if (articleReleaseAnimator == null) {
            articleReleaseAnimator = ObjectAnimator.ofPropertyValuesHolder(articleImage, scaleX_enlarged_to_normal,
                scaleY_enlarged_to_normal).setDuration(100);
        }
    }

    public void openSingleArticle() {
        // Both article choices record the same article event (type 1).
        trackPublishEvent(1);
        SingleArticleActivity.startWithCircle(getActivity(), circleId);
    }

    public void openSeriesArticle() {
        trackPublishEvent(1);
        SeriesArticleActivity.start(getActivity(), circleId);
    }

    public void openTopicIllustration(int type) {
        // The type both selects the tracking label and is passed to the editor activity, which
        // opens for circleId.
        trackPublishEvent(type);
        TopicIllustrationCosplayActivity.startWithCircle(getContext(), circleId, type);
    }

    private void trackPublishEvent(int type) {
        // For types 0 to 3 the event id depends on isGlobal; type 7 always uses the global id, and
        // any other type records nothing.
        int eventid = isGlobal ? R.string.track_eventId_global_publish : R.string.track_eventId_within_circle_publish;
        switch (type) {
            case 0: {
                // 话题
                TrackUtil.trackEventByIds(eventid, R.string.track_category_publish, R.string.track_publish_topic);
                break;
            }
            case 2: {
                // 配图
                TrackUtil.trackEventByIds(eventid, R.string.track_category_publish, R.string.track_publish_inset);
                break;
            }
            case 3: {
                // coser
                TrackUtil.trackEventByIds(eventid, R.string.track_category_publish, R.string.track_publish_cos);
                break;
            }
            case 7: {
                // 创建新话题
                TrackUtil.trackEventByIds(R.string.track_eventId_global_publish, R.string.track_category_publish, R.string.track_publish_newtopic);
                break;
            }
            case 1:
                TrackUtil.trackEventByIds(eventid, R.string.track_category_publish, R.string.track_publish_article);
                break;
        }
    }
}
