/*
 * Wraps a CBLoopViewPager and a row of dot ImageViews in a RelativeLayout, both driven by the one
 * CBPageAdapter made in setPages. Page changes flow from the pager's listener to selectIndicator,
 * which reduces the page to an item index, and then on to the caller's listener. Auto-turning is a
 * Runnable posted on this view that reposts itself while the turning flag holds. Dots are built
 * from the items present, so setPageIndicator must run again after setPages or a data change; both
 * do this when drawables were given.
 */
package com.netease.gacha.common.view.convenientbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.netease.gacha.common.view.convenientbanner.holder.BannerHolderCreator;

import java.util.ArrayList;
import java.util.List;

/**
 * A banner of pages that loops, turns by itself and shows a row of page dots. Callers give it a
 * holder creator and the items (setPages), the two dot drawables (setPageIndicator) and where the
 * dots sit (setPageIndicatorAlign). The pager may be narrower than the banner, so the pages beside
 * the current one show at its sides.
 */
public class ConvenientBanner<T> extends RelativeLayout {

    public enum PageIndicatorAlign {
        ALIGN_PARENT_LEFT, ALIGN_PARENT_RIGHT, CENTER_HORIZONTAL
    }

    /**
     * The delay in milliseconds between automatic turns, and also before the first one.
     */
    private static final long TURNING_INTERVAL = 5000;

    private final CBLoopViewPager viewPager;
    private final LinearLayout indicatorLayout;
    /**
     * There is one dot per item, in item order, so index i is the dot for item i.
     */
    private final List<ImageView> indicators = new ArrayList<>();
    /**
     * Kept so that setPages and notifyDataSetChanged can rebuild the dots; it is null until
     * setPageIndicator runs.
     */
    private int[] indicatorRes;
    private List<T> datas;
    private CBPageAdapter<T> pageAdapter;
    /**
     * Passed to every adapter that setPages makes; it is true by default.
     */
    private boolean canLoop = true;
    /**
     * Guards turnTask: clearing it stops the next run from reposting.
     */
    private boolean turning;
    private ViewPager.OnPageChangeListener onPageChangeListener;

    private final Runnable turnTask = new Runnable() {
        @Override
        public void run() {
            // The task stops without reposting when turning is off or there are fewer than two
            // pages, so a single item never turns.
            if (turning && pageAdapter != null && pageAdapter.getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                // At the last page the task goes back to the start position; for example, with
                // 1200 pages, page 1199 is followed by page 600, because page 1200 does not exist.
                viewPager.setCurrentItem(next < pageAdapter.getCount() ? next : pageAdapter.getStartPosition());
                postDelayed(this, TURNING_INTERVAL);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With clipping off here and on the pager, a pager narrower than the banner (see
        // setViewPagerSize) still draws its neighbouring pages.
        setClipChildren(false);
        viewPager = new CBLoopViewPager(context);
        viewPager.setClipChildren(false);
        RelativeLayout.LayoutParams pagerParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Centring keeps the pager in the middle when setViewPagerSize shrinks it.
        pagerParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(viewPager, pagerParams);
        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Puts 8 dp of padding around the dots, converted to pixels by the screen density.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        indicatorLayout.setPadding(padding, padding, padding, padding);
        RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        dotsParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The dots sit bottom-centre by default; setPageIndicatorAlign swaps only the horizontal
        // rule.
        dotsParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        addView(indicatorLayout, dotsParams);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The dot for position % count is lit before the caller hears the raw pager
                // position.
                selectIndicator(pageAdapter == null ? 0 : pageAdapter.getRealPosition(position));
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    /**
     * Shows the items, one page each, made by the creator's holders.
     */
    public ConvenientBanner<T> setPages(BannerHolderCreator holderCreator, List<T> datas) {
        // The list is stored as given, not copied, so later edits to it show after
        // notifyDataSetChanged.
        this.datas = datas;
        pageAdapter = new CBPageAdapter<>(holderCreator, datas);
        pageAdapter.setCanLoop(canLoop);
        // CBLoopViewPager.setAdapter also jumps to the start position.
        viewPager.setAdapter(pageAdapter);
        // The dots depend on the item count, so they are rebuilt here if drawables were set
        // earlier.
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
        return this;
    }

    public ConvenientBanner<T> setHolderCreator(BannerHolderCreator holderCreator, List<T> datas) {
        return setPages(holderCreator, datas);
    }

    /**
     * Redraws the pages and dots after the items changed.
     */
    public void notifyDataSetChanged() {
        if (pageAdapter != null) {
            // Rebuilds every page, since the adapter reports all positions as changed.
            pageAdapter.notifyDataSetChanged();
        }
        if (indicatorRes != null) {
            setPageIndicator(indicatorRes);
        }
    }

    /**
     * The dot drawables: [0] for the other pages, [1] for the current one.
     */
    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorRes) {
        indicatorRes = pageIndicatorRes;
        // Each call starts from an empty row, so repeated calls never add dots twice.
        indicatorLayout.removeAllViews();
        indicators.clear();
        int count = datas == null ? 0 : datas.size();
        // Zero or one item gets no dots, but the drawables are still remembered for a later call.
        if (count < 2) {
            return this;
        }
        for (int i = 0; i < count; i++) {
            ImageView dot = new ImageView(getContext());
            int gap = (int) (3 * getResources().getDisplayMetrics().density);
            dot.setPadding(gap, 0, gap, 0);
            indicatorLayout.addView(dot);
            indicators.add(dot);
        }
        // Lights the dot of the page now shown; for example, page 601 of four items lights dot 1.
        selectIndicator(pageAdapter == null ? 0 : pageAdapter.getRealPosition(viewPager.getCurrentItem()));
        return this;
    }

    private void selectIndicator(int realPosition) {
        // Nothing is drawn until both drawables are given.
        if (indicatorRes == null || indicatorRes.length < 2) {
            return;
        }
        for (int i = 0; i < indicators.size(); i++) {
            indicators.get(i).setImageResource(i == realPosition ? indicatorRes[1] : indicatorRes[0]);
        }
    }

    public ConvenientBanner<T> setPageIndicatorAlign(PageIndicatorAlign align) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicatorLayout.getLayoutParams();
        // A rule value of 0 clears that rule, so exactly one of the three horizontal rules stays
        // active while the bottom rule is kept.
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, align == PageIndicatorAlign.ALIGN_PARENT_LEFT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, align == PageIndicatorAlign.ALIGN_PARENT_RIGHT ? RelativeLayout.TRUE : 0);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, align == PageIndicatorAlign.CENTER_HORIZONTAL ? RelativeLayout.TRUE : 0);
        indicatorLayout.setLayoutParams(params);
        return this;
    }

    /**
     * The size of the pager inside the banner, centred.
     */
    public void setViewPagerSize(int width, int height) {
        // The centre rule from the constructor is kept; only the width and height change.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        params.width = width;
        params.height = height;
        viewPager.setLayoutParams(params);
    }

    public ConvenientBanner<T> setPageTransformer(ViewPager.PageTransformer transformer) {
        // Passing true makes the pages draw from last to first while this transformer is set.
        viewPager.setPageTransformer(true, transformer);
        return this;
    }

    /**
     * Whether the pages wrap around; set before setPages.
     */
    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
        if (pageAdapter != null) {
            // On a live adapter the page count changes at once; for example, four items go from
            // 1200 pages to 4.
            pageAdapter.setCanLoop(canLoop);
            pageAdapter.notifyDataSetChanged();
        }
    }

    public ConvenientBanner<T> setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
        return this;
    }

    public CBLoopViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Turns to the next page every five seconds until stopTurning.
     */
    public ConvenientBanner<T> startTurning() {
        // Removing the task first keeps only one pending, so repeated calls never make turning
        // faster.
        removeCallbacks(turnTask);
        turning = true;
        postDelayed(turnTask, TURNING_INTERVAL);
        return this;
    }

    public void stopTurning() {
        // Removing the callback drops the pending run, and clearing the flag keeps any later run
        // from reposting.
        turning = false;
        removeCallbacks(turnTask);
    }

    public boolean isTurning() {
        return turning;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending turn so nothing runs on a detached view; the flag is left unchanged,
        // and startTurning posts the task again.
        removeCallbacks(turnTask);
        super.onDetachedFromWindow();
    }

    /**
     * Stops the banner (found by its id) in the list's row at the given position.
     */
    public static void stopTurningInRow(RecyclerView list, int position, int bannerId) {
        // Does nothing when the row or the banner can't be found.
        ConvenientBanner banner = find(list, position, bannerId);
        if (banner != null) {
            banner.stopTurning();
        }
    }

    /**
     * Starts the banner (found by its id) in the list's row at the given position turning again.
     */
    public static void startTurningInRow(RecyclerView list, int position, int bannerId) {
        ConvenientBanner banner = find(list, position, bannerId);
        if (banner != null) {
            banner.startTurning();
        }
    }

    private static ConvenientBanner find(RecyclerView list, int position, int bannerId) {
        RecyclerView.LayoutManager manager = list.getLayoutManager();
        // This is null when the list has no layout manager or the row isn't laid out, for example
        // because it has scrolled away.
        View row = manager == null ? null : manager.findViewByPosition(position);
        View banner = row == null ? null : row.findViewById(bannerId);
        // A view with that id that isn't a banner is treated as not found.
        return banner instanceof ConvenientBanner ? (ConvenientBanner) banner : null;
    }
}
