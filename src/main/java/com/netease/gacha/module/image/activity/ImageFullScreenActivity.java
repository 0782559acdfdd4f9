/*
 * Base for the full-screen image viewers, which call initActionBar and initViewPager from their
 * own onCreate. Once the pager exists, each scroll callback stores the reported page in
 * currentIndex and then calls the subclass's onPageChanged to refresh its page label.
 * initPresenter installs an ImageSavePresenter bound to this activity, which subclasses use to
 * save the image at currentIndex.
 */
package com.netease.gacha.module.image.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.view.viewpager.PhotoViewViewPager;
import com.netease.gacha.module.base.activity.BaseActionBarActivity;
import com.netease.gacha.module.image.presenter.ImageSaver;
import com.netease.gacha.module.image.presenter.ImageSavePresenter;

public abstract class ImageFullScreenActivity extends BaseActionBarActivity<ImageSaver> {
    Activity activity;
    PhotoViewViewPager pager;
    View actionLayout;

    /**
     * Page the pager last reported; subclasses first set it from the intent, and it is the index
     * they read when saving or deleting.
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
    }

    protected void initActionBar() {
        navigationBarContainer.setBackgroundResource(R.color.bg_transparent_grey);
        navigationBar.setTitleColor(getResources().getColor(R.color.white));
        navigationBar.setLeftImageResource(R.drawable.ic_back_arrow_white);
        navigationBar.setLeftButtonClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void initViewPager() {
        View view = getLayoutInflater().inflate(R.layout.activity_image_fullscreen, null);
        pager = (PhotoViewViewPager) view.findViewById(R.id.image_fullscreen_pager);
        // onPageScrolled fires repeatedly during a drag, not just when a page settles, so
        // currentIndex and the label follow the page at the left edge while scrolling.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentIndex = position;
                onPageChanged();
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        actionLayout = view.findViewById(R.id.layout_action);
        // The inflated layout is added to the base activity's contentView container rather than
        // replacing the whole window content.
        contentView.addView(view);
    }

    @Override
    protected void initPresenter() {
        presenter = new ImageSavePresenter(this);
    }

    /**
     * Called from every scroll callback, with currentIndex already updated.
     */
    protected abstract void onPageChanged();
}
