/*
 * Shows the guide as a dialog: a ViewPager of guide pages, four dots and a bottom indicator image.
 * onCreate applies the dialog style. onCreateView inflates the layout, blocks the back key,
 * collects the dots into a list indexed by page, attaches NewGuidePagerAdapter and registers a
 * page-change listener. While the user scrolls, the listener moves the focused dot, using
 * currentPage to remember which dot to unfocus. When a page is selected, it slides the indicator
 * to that page's fifth-of-screen slot and swaps the indicator image.
 */
package com.netease.gacha.module.mainpage.newGuide;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;

import java.util.ArrayList;

public class NewGuideDialogFragment extends DialogFragment {
    private ViewPager viewPager;
    private ImageView bottomIndicator;
    private ImageView firstDot,secondDot,thirdDot,fourthDot;
    private NewGuidePagerAdapter pagerAdapter;
    private int currentPage;
    private ArrayList<ImageView> dots = new ArrayList<>();
    /**
     * Computed once, when the class loads, as one fifth of the screen width. For example, a 1080
     * px screen gives 216 px per slot.
     */
    public static final int indicatorWidth = ScreenUtil.getScreenWidth()/5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before the dialog is created, so it sits in onCreate rather than
        // onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL,R.style.new_guide);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_new_guide,container,false);
        // Returning true for KEYCODE_BACK consumes both the down and up events, so Back never
        // dismisses the dialog. Every other key returns false and falls through to default
        // handling.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        viewPager = (ViewPager) view.findViewById(R.id.vp_new_guide);
        bottomIndicator = (ImageView) view.findViewById(R.id.iv_bottom);
        firstDot = (ImageView) view.findViewById(R.id.iv_dot_first);
        secondDot = (ImageView) view.findViewById(R.id.iv_dot_second);
        thirdDot = (ImageView) view.findViewById(R.id.iv_dot_third);
        fourthDot = (ImageView) view.findViewById(R.id.iv_dot_four);
        // The list order matches page index 0 to 3, so dots.get(position) maps a page straight to
        // its dot. A position of 4 or more would throw IndexOutOfBoundsException.
        dots.add(firstDot);
        dots.add(secondDot);
        dots.add(thirdDot);
        dots.add(fourthDot);
        // Focuses the first dot before any scroll callback arrives, because page 0 is shown first.
        currentPage = 0;
        dots.get(currentPage).setImageResource(R.drawable.banner_focused);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // dialog fragment.
        pagerAdapter = new NewGuidePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Created once and shared by every page selection: one slot wide and aligned to the
        // parent's bottom. onPageSelected only changes its margins.
        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly during a drag, with position as the leftmost visible page.
                // When swiping from page 1 to 2, position stays 1 until page 2 settles, so the dot
                // switches only then. When swiping back from 2 to 1, it switches at once.
                dots.get(currentPage).setImageResource(R.drawable.banner_fill);
                dots.get(position).setImageResource(R.drawable.banner_focused);
                currentPage = position;
            }

            @Override
            public void onPageSelected(int position) {
                // A fresh animation is loaded for each selection, and its duration is forced to
                // 200 ms.
                final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_new_guide_tab_switch);
                animation.setDuration(200);
                // The left margin places the indicator under the matching tab slot. For example,
                // position 2 on a 1080 px screen gives 216 × 2 = 432 px, with a 20 px bottom
                // margin.
                params.setMargins(indicatorWidth*position,0,0,20);
                bottomIndicator.setLayoutParams(params);
                // Pages 0 to 2 each show their own icon with the animation. Any other position
                // hides the indicator with GONE and no animation.
                if(position == 0){
                    bottomIndicator.setAnimation(animation);
                    bottomIndicator.setVisibility(View.VISIBLE);
                    bottomIndicator.setImageResource(R.drawable.ic_new_guide_dynamic);
                }else if(position == 1){
                    bottomIndicator.setAnimation(animation);
                    bottomIndicator.setVisibility(View.VISIBLE);
                    bottomIndicator.setImageResource(R.drawable.ic_new_guide_discovery);
                }else if(position == 2){
                    bottomIndicator.setAnimation(animation);
                    bottomIndicator.setVisibility(View.VISIBLE);
                    bottomIndicator.setImageResource(R.drawable.ic_new_guide_topic);
                }else {
                    bottomIndicator.setVisibility(View.GONE);
                }
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation endedAnimation) {
                        // Cancels the instance captured from onPageSelected, not the callback
                        // parameter; the parameter is named endedAnimation to keep the two apart.
                        animation.cancel();

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A touch outside the dialog dismisses it, even though Back is blocked.
        getDialog().setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

    }
}
