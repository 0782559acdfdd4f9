/*
 * Shows a horizontally paged banner carousel that advances itself every five seconds. A
 * single-thread scheduler fires AutoScrollTask, which posts a message to the handler, and the
 * handler moves the pager forward by one page while auto paging is on. User drags pause auto
 * paging. Attaching or detaching the row view restarts or stops the scheduler.
 */
package com.netease.gacha.module.discovery.viewholder;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.gacha.R;
import com.netease.gacha.common.util.ScreenUtil;
import com.netease.gacha.common.util.ViewUtils;
import com.netease.gacha.common.util.media.bitmap.ImageSizeConfig;
import com.netease.gacha.common.view.recycleview.BaseViewHolder;
import com.netease.gacha.common.view.recycleview.LayoutId;
import com.netease.gacha.common.view.recycleview.RecyclerItem;
import com.netease.gacha.module.discovery.activity.BannerAdapter;
import com.netease.gacha.module.discovery.model.DiscoveryBannerModel;
import com.netease.gacha.module.discovery.view.IndicatorLayout;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

@LayoutId(layoutId = R.layout.item_discovery_banner)
public class BannerViewHolder extends BaseViewHolder {

    ViewPager mBannerPager;
    IndicatorLayout mBannerIndicator;

    List<DiscoveryBannerModel> mBanners;
    ScheduledExecutorService mExecutor;
    BannerAdapter mBannerAdapter;

    /**
     * Grows by one with each auto step; the indicator maps it onto the banner count with modulo.
     */
    int mCurrentPosition = 0;
    /**
     * Previous scroll state, used to tell a settle that follows a user drag from any other settle;
     * -1 matches no state at the start.
     */
    int mLastState = -1;
    boolean mAutoPager = true;

    public BannerViewHolder(View view) {
        super(view);
    }

    @Override
    public void inflate() {
        ViewUtils.adjustSize(view, ScreenUtil.screenWidth, ImageSizeConfig.defaultSize);

        mBannerAdapter = new BannerAdapter(view.getContext());
        mBannerPager = (ViewPager) view.findViewById(R.id.pager_banner);
        ViewUtils.adjustSize(mBannerPager, ScreenUtil.screenWidth, ImageSizeConfig.defaultSize);
        mBannerPager.setAdapter(mBannerAdapter);
        mBannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // For example, with 3 banners, page position 7 lights indicator 1.
                mBannerIndicator.setCurrentPage(position % mBanners.size());
                mCurrentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Dragging pauses auto paging, and settling after a drag resumes it; a settle
                // started by setCurrentItem leaves the flag alone.
                if(state == ViewPager.SCROLL_STATE_DRAGGING){
                    mAutoPager = false;
                }else if(state == ViewPager.SCROLL_STATE_SETTLING && mLastState == ViewPager.SCROLL_STATE_DRAGGING){
                    mAutoPager = true;
                }
                mLastState = state;
            }
        });
        mBannerIndicator = (IndicatorLayout) view.findViewById(R.id.indicator_banner);
        mExecutor = Executors.newSingleThreadScheduledExecutor();
        // The first tick comes 5 seconds after inflate, then one every 5 seconds.
        mExecutor.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // The scheduler is rebuilt only when a detach has shut it down, so an attach with
                // no detach before it does not start a second timer.
                if (mExecutor.isShutdown()) {
                    mExecutor = Executors.newSingleThreadScheduledExecutor();
                    mExecutor.scheduleAtFixedRate(new AutoScrollTask(), 5, 5, TimeUnit.SECONDS);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // shutdownNow stops the ticks while the row is off screen.
                mExecutor.shutdownNow();
            }
        });
    }

    @Override
    public void refresh(RecyclerItem item) {
        mBanners = (List<DiscoveryBannerModel>) item.getDataModel();
        mBannerAdapter.setBanners(mBanners);
        // An empty list shows no pages with page 0 selected, which avoids a modulo by zero.
        mBannerIndicator.setPageCount(mBanners.size(), mBanners.isEmpty() ? 0 : mCurrentPosition % mBanners.size());
    }

    class AutoScrollTask implements Runnable{

        @Override
        public void run() {
            // Runs on the scheduler thread, so it only sends a message; the page change happens in
            // the handler.
            handler.obtainMessage().sendToTarget();
        }
    }

    /**
     * Created with no looper argument, it uses the looper of the thread that constructs the
     * holder, and setCurrentItem is then called on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(mAutoPager) {
                mCurrentPosition = mCurrentPosition + 1;
                mBannerPager.setCurrentItem(mCurrentPosition);
            }
        }
    };
}
