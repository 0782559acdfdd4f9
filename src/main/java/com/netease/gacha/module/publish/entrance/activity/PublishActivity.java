/*
 * Publish entrance screen for one circle. It reads the circle id from the launching intent, titles
 * the screen with that circle's name when the session cache knows the circle, and blurs and
 * darkens what lies behind. Four option rows (topic, illustration, cos, article) drop in from one
 * screen height above when the window gains focus while the article row is still invisible, and
 * slide back up on back press. Every animator and the article popup menu is built lazily into
 * fields and reused afterwards. The listener classes, used here without imports, receive this
 * activity and reach its package-private fields and methods.
 */
package com.netease.gacha.module.publish.entrance.activity;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.netease.gacha.R;
import com.netease.gacha.application.SessionCache;
import com.netease.gacha.common.popup.PopupMenu;
import com.netease.gacha.common.util.DensityHelper;
import com.netease.gacha.common.util.ResourceUtil;
import com.netease.gacha.common.util.blur.BlurBehind;
import com.netease.gacha.model.CircleModel;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.publish.entrance.presenter.PublishPresenter;
import com.netease.gacha.module.publish.entrance.presenter.PublishPresenterImpl;

public class PublishActivity extends BaseActivity<PublishPresenter> {

    private ImageView ivTopic;
    private ImageView ivIllustration;
    private ImageView ivCos;
    private ImageView ivArticle;
    ImageView ivCancelPublish;

    RelativeLayout rlTopic;
    RelativeLayout rlIllustration;
    RelativeLayout rlCos;
    RelativeLayout rlArticle;
    RelativeLayout rlContent;

    private TextView tvTitle;
    private TextView tvTopic;
    private TextView tvIllustration;
    private TextView tvCos;
    private TextView tvArticle;
    private View fakeView;

    /**
     * getStringExtra returns null when the extra is absent, so this "" default is overwritten by
     * null in that case.
     */
    private String circleId = "";
    PopupMenu popupMenu;
    Animator animatorSet;
    Rect bounds;

    public String getCircleId() {
        return circleId;
    }

    /**
     * called when activity is created
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        circleId = getIntent().getStringExtra("circleId");
        initViews();


    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back press does not close the activity here; it only starts
        // the exit animation, whose listener sits on the article row's animator.
        playExitAnimation();
    }

    /**
     * initViews
     */
    private void initViews() {

        rlTopic = (RelativeLayout) findViewById(R.id.rl_topic);
        rlIllustration = (RelativeLayout) findViewById(R.id.rl_illustration);
        rlCos = (RelativeLayout) findViewById(R.id.rl_cos);
        rlArticle = (RelativeLayout) findViewById(R.id.rl_article);

        ivTopic = (ImageView) findViewById(R.id.iv_topic);
        ivIllustration = (ImageView) findViewById(R.id.iv_illustration);
        ivCos = (ImageView) findViewById(R.id.iv_cos);
        ivArticle = (ImageView) findViewById(R.id.iv_article);

        rlContent = (RelativeLayout) findViewById(R.id.rl_content);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivCancelPublish = (ImageView) findViewById(R.id.iv_cancel_publish);

        tvTopic = (TextView) findViewById(R.id.tv_topic);
        tvIllustration = (TextView) findViewById(R.id.tv_illustration);
        tvCos = (TextView) findViewById(R.id.tv_cos);
        tvArticle = (TextView) findViewById(R.id.tv_article);

        fakeView = findViewById(R.id.v_fake);

        // With an unknown circle the title keeps its layout text.
        CircleModel circleModel = SessionCache.findCircleById(circleId);
        if (circleModel != null) {
            String text = String.format(ResourceUtil.getString(R.string.publish_title), circleModel.getName());
            tvTitle.setText(text);
        }

        // The cancel button starts disabled, so taps on it do nothing until other code enables it.
        ivCancelPublish.setEnabled(false);
        initListeners();

        BlurBehind.getInstance()
                .setAlpha(40)
                .setColor(Color.parseColor("#000000"))
                .applyBlurredBackground(this);

    }

    /**
     * set listener for each views
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    private void initListeners() {
        // One listener instance serves both the cancel button and the content background, so
        // tapping outside the rows acts like cancel.
        CancelClickListener listener = new CancelClickListener(this);
        ivCancelPublish.setOnClickListener(listener);
        rlContent.setOnClickListener(listener);
        rlTopic.setOnTouchListener(new TopicTouchListener(this));
        rlIllustration.setOnTouchListener(new IllustrationTouchListener(this));
        rlCos.setOnTouchListener(new CosTouchListener(this));
        rlArticle.setOnTouchListener(new ArticleTouchListener(this));
    }

    /**
     * show the popup menu for publishing an article
     */
    final void showPopupMenu() {
        // Built once and reused on later calls; the menu items come from a string array resource,
        // and it is always shown anchored to the content layout.
        if (popupMenu == null) {
            popupMenu = PopupMenu.create(this);
            String[] datas = getResources().getStringArray(R.array.popup_publish_article);
            popupMenu.setItems(datas);
            popupMenu.setAnimationStyle(R.style.PopupWindowMenuAnimation);
            popupMenu.setOnItemClickListener(new ArticleMenuItemListener(this));
            popupMenu.setOnDismissListener(new ArticleMenuDismissListener(this));
        }
        popupMenu.show(rlContent);
    }

    /**
     * called when activity window get focus
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Focus can return many times, for instance after the popup closes, so the enter
            // animation runs only while the article row is still INVISIBLE.
            if (rlArticle.getVisibility() == View.INVISIBLE) {
                //show the enter animation
                playEnterAnimation();
            }
            // Runs on every focus gain, but the null checks inside mean only the first call
            // creates the animators.
            initScaleAnimators();
        }
    }


    /**
     * Slide animators for the four rows, null until first built and then reused.
     */
    ValueAnimator topicInAnim = null;
    ValueAnimator illustrationInAnim = null;
    ValueAnimator cosInAnim = null;
    ValueAnimator articleInAnim = null;
    ValueAnimator topicOutAnim = null;
    ValueAnimator illustrationOutAnim = null;
    ValueAnimator cosOutAnim = null;
    ValueAnimator articleOutAnim = null;

    /**
     * init enter animator for each views(TopicLayout,IllustrationLayout,CosLayout,ArticleLayout)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initEnterAnimators() {
        // Each row starts one screen height above its place and ends at translation 0. The delays
        // 180, 120, 60 and 0 ms make the article row move first and the topic row last, so with
        // 200 ms each the entry ends at 380 ms. Overshoot tension 1 makes each row pass 0 slightly
        // and settle back.
        float height = DensityHelper.getScreenHeight();
        if (topicInAnim == null) {
            topicInAnim = ObjectAnimator.ofFloat(rlTopic, "translationY", -height, 0).setDuration(200);
            topicInAnim.setStartDelay(180);
            topicInAnim.setInterpolator(new OvershootInterpolator(1f));
            topicInAnim.addListener(new TopicEnterAnimatorListener(this));
        }
        if (illustrationInAnim == null) {
            illustrationInAnim = ObjectAnimator.ofFloat(rlIllustration, "translationY", -height, 0).setDuration(200);
            illustrationInAnim.setStartDelay(120);
            illustrationInAnim.setInterpolator(new OvershootInterpolator(1f));
            illustrationInAnim.addListener(new IllustrationEnterAnimatorListener(this));
        }
        if (cosInAnim == null) {
            cosInAnim = ObjectAnimator.ofFloat(rlCos, "translationY", -height, 0).setDuration(200);
            cosInAnim.setStartDelay(60);
            cosInAnim.setInterpolator(new OvershootInterpolator(1f));
            cosInAnim.addListener(new CosEnterAnimatorListener(this));
        }
        if (articleInAnim == null) {
            articleInAnim = ObjectAnimator.ofFloat(rlArticle, "translationY", -height, 0).setDuration(200);
            articleInAnim.setStartDelay(0);
            articleInAnim.setInterpolator(new OvershootInterpolator(1f));
            articleInAnim.addListener(new ArticleEnterAnimatorListener(this));
        }
    }

    /**
     * play enter animation of each view
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void playEnterAnimation() {
        initEnterAnimators();
        // playTogether starts all four at once; the staggering comes only from each animator's own
        // start delay.
        animatorSet = new AnimatorSet();
        ((AnimatorSet) animatorSet).playTogether(articleInAnim, cosInAnim, illustrationInAnim, topicInAnim);
        animatorSet.start();
    }


    /**
     * init exit animator for each views(call when exit the activity)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initExitAnimators() {
        // Rows move from translation 0 to one screen height up with an accelerating curve. The
        // delays 0, 30, 0 and 30 ms mean the illustration and article rows finish last, at 230 ms.
        // Only the article animator carries the exit listener, so it fires at the end of the whole
        // exit.
        if (topicOutAnim == null) {
            topicOutAnim = ObjectAnimator.ofFloat(rlTopic, "translationY", 0, -DensityHelper.getScreenHeight()).setDuration(200);
            topicOutAnim.setStartDelay(0);
            topicOutAnim.setInterpolator(new AccelerateInterpolator());
        }
        if (illustrationOutAnim == null) {
            illustrationOutAnim = ObjectAnimator.ofFloat(rlIllustration, "translationY", 0, -DensityHelper.getScreenHeight()).setDuration(200);
            illustrationOutAnim.setStartDelay(30);
            illustrationOutAnim.setInterpolator(new AccelerateInterpolator());
        }
        if (cosOutAnim == null) {
            cosOutAnim = ObjectAnimator.ofFloat(rlCos, "translationY", 0, -DensityHelper.getScreenHeight()).setDuration(200);
            cosOutAnim.setStartDelay(0);
            cosOutAnim.setInterpolator(new AccelerateInterpolator());
        }
        if (articleOutAnim == null) {
            articleOutAnim = ObjectAnimator.ofFloat(rlArticle, "translationY", 0, -DensityHelper.getScreenHeight()).setDuration(200);
            articleOutAnim.setStartDelay(30);
            articleOutAnim.setInterpolator(new AccelerateInterpolator());
            articleOutAnim.addListener(new ExitAnimatorListener(this));
        }
    }

    /**
     * play exit animation of each view
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    final void playExitAnimation() {
        initExitAnimators();
        animatorSet = new AnimatorSet();
        ((AnimatorSet) animatorSet).playTogether(topicOutAnim, illustrationOutAnim, cosOutAnim, articleOutAnim);
        animatorSet.start();
    }

    /**
     * Icon scale animators, each 100 ms, built on the first focus gain.
     */
    ValueAnimator topicScaleUpAnim = null;
    ValueAnimator illustrationScaleUpAnim = null;
    ValueAnimator cosScaleUpAnim = null;
    ValueAnimator articleScaleUpAnim = null;

    ValueAnimator topicScaleDownAnim = null;
    ValueAnimator illustrationScaleDownAnim = null;
    ValueAnimator cosScaleDownAnim = null;
    ValueAnimator articleScaleDownAnim = null;

    /**
     * init scale animator for each views(TopicImage, IllustrationImage, CosImage and ArticleImage)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initScaleAnimators() {
        // Both ends come from the topic icon's scaleX at first focus, e.g. 1.0 up to 1.1 and back
        // down to 1.0. All four icons share these holders, so each icon uses the topic icon's
        // values, and scaleY uses the scaleX value too.
        float scale1 = ivTopic.getScaleX();
        float scale2 = ivTopic.getScaleX() * 1.1f;
        PropertyValuesHolder pvhSX = PropertyValuesHolder.ofFloat("scaleX", scale1, scale2);
        PropertyValuesHolder pvhSY = PropertyValuesHolder.ofFloat("scaleY", scale1, scale2);

        PropertyValuesHolder pvhSX2 = PropertyValuesHolder.ofFloat("scaleX", scale2, scale1);
        PropertyValuesHolder pvhSY2 = PropertyValuesHolder.ofFloat("scaleY", scale2, scale1);
        if (topicScaleUpAnim == null) {
            topicScaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(ivTopic, pvhSX, pvhSY).setDuration(100);
        }
        if (illustrationScaleUpAnim == null) {
            illustrationScaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(ivIllustration, pvhSX, pvhSY).setDuration(100);
        }
        if (cosScaleUpAnim == null) {
            cosScaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(ivCos, pvhSX, pvhSY).setDuration(100);
        }
        if (articleScaleUpAnim == null) {
            articleScaleUpAnim = ObjectAnimator.ofPropertyValuesHolder(ivArticle, pvhSX, pvhSY).setDuration(100);
        }

        if (topicScaleDownAnim == null) {
            topicScaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(ivTopic, pvhSX2, pvhSY2).setDuration(100);
        }
        if (illustrationScaleDownAnim == null) {
            illustrationScaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(ivIllustration, pvhSX2, pvhSY2).setDuration(100);
        }
        if (cosScaleDownAnim == null) {
            cosScaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(ivCos, pvhSX2, pvhSY2).setDuration(100);
        }
        if (articleScaleDownAnim == null) {
            articleScaleDownAnim = ObjectAnimator.ofPropertyValuesHolder(ivArticle, pvhSX2, pvhSY2).setDuration(100);
        }
    }

    /**
     * init presenter
     */
    @Override
    protected void initPresenter() {
        // The presenter keeps a reference to this activity.
        mPresenter = new PublishPresenterImpl(this);
    }
}
