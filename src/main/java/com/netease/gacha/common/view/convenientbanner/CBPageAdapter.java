/*
 * getCount multiplies the items by LOOP_COPIES when looping, and each page index is reduced modulo
 * the item count before a holder is made and filled. The pager starts at getStartPosition, so
 * swiping either way stays inside the range for a long time. getItemPosition returns
 * POSITION_NONE, so every data change rebuilds all page views.
 */
package com.netease.gacha.common.view.convenientbanner;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.netease.gacha.common.view.convenientbanner.holder.BannerHolder;
import com.netease.gacha.common.view.convenientbanner.holder.BannerHolderCreator;

import java.util.List;

/**
 * The pages of a ConvenientBanner. When looping, the pager holds many copies of the items, so a
 * pager position maps back to an item by getRealPosition (also named toRealPosition).
 */
public class CBPageAdapter<T> extends PagerAdapter {

    /** Copies of the items a looping pager holds; it starts in the middle. */
    static final int LOOP_COPIES = 300;

    private final BannerHolderCreator holderCreator;
    private final List<T> datas;
    private boolean canLoop = true;

    public CBPageAdapter(BannerHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.datas = datas;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public int getCount() {
        int real = getRealCount();
        // Looping needs at least two items; for example, 4 items give 1200 pages and 1 item gives
        // 1 page.
        return canLoop && real > 1 ? real * LOOP_COPIES : real;
    }

    public int getRealPosition(int position) {
        int real = getRealCount();
        // For example, with 4 items page 601 maps to item 1; with no items every page maps to 0,
        // which avoids dividing by zero.
        return real == 0 ? 0 : position % real;
    }

    public int toRealPosition(int position) {
        return getRealPosition(position);
    }

    /** The pager position a looping banner starts at: the first item of the middle copy. */
    public int getStartPosition() {
        // A non-looping adapter starts at 0; for example, 4 looping items give 4 * 150 = 600,
        // which maps to item 0.
        return getCount() == getRealCount() ? 0 : getRealCount() * (LOOP_COPIES / 2);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int real = getRealPosition(position);
        // Each page gets a new holder and a new view, and the creator is passed the real position.
        BannerHolder<T> holder = (BannerHolder<T>) holderCreator.createHolder(real);
        View view = holder.createView(container.getContext());
        holder.UpdateUI(view, real, datas.get(real));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // This tells the pager that every page is stale, so notifyDataSetChanged rebuilds all of
        // them.
        return POSITION_NONE;
    }
}
