/*
 * Plays the anonymous entry animation in an activity: the first ripple layout runs a 500 ms enter
 * animation, and when it ends both ripple layouts start their ripple. Views are bound with
 * ButterKnife in initView and unbound in onDestroy, where pending handler work is also cleared.
 */
package com.netease.gacha.module.topic;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.netease.gacha.R;
import com.netease.gacha.common.view.RippleLayout;
import com.netease.gacha.module.base.activity.BaseActivity;
import com.netease.gacha.module.topic.presenter.AnonymousAnimPresenter;
import com.netease.gacha.module.topic.presenter.AnonymousView;

public class AnonymousAnimActivity extends BaseActivity<AnonymousView> {
    @Bind(R.id.rp_content)
    RippleLayout mRpContent;
    @Bind(R.id.rp_content_second)
    RippleLayout mRpContentSecond;
    @Bind(R.id.iv_center)
    ImageView mIvCenterImage;
    private Handler handler = new Handler();

    @Override
    protected void initPresenter() {
        presenter = new AnonymousAnimPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the bound fields, so no view may be touched after this.
        super.onDestroy();
        ButterKnife.unbind(this);
        releaseHandler();
    }

    /**
     * Removes every queued callback and message, then nulls the handler so a second call does
     * nothing.
     */
    public void releaseHandler() {
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initView(){
        // The layout must be set before ButterKnife.bind, which throws if a required view is
        // missing.
        setContentView(R.layout.activity_anonymous_animation);
        ButterKnife.bind(this);
        final Animation inAnimation = AnimationUtils.loadAnimation(this,R.anim.anim_anonymity_enter);
        inAnimation.setDuration(500);

        final Animation outAnimation = AnimationUtils.loadAnimation(this,R.anim.anim_anonymity_out);
        outAnimation.setDuration(500);

        mRpContent.setAnimation(inAnimation);

        inAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Both ripples start together, and only after the enter animation has finished.
                mRpContent.start();
                mRpContentSecond.start();

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }
}
